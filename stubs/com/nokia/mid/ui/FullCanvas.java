// Stand-in for the Nokia UI API's FullCanvas, which no reachable registry serves: a Canvas that
// covers the whole screen, so that the soft keys reach keyPressed with the Nokia key codes.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
	public static final int KEY_SOFTKEY1 = -6;
	public static final int KEY_SOFTKEY2 = -7;

	protected FullCanvas()
	{
		setFullScreenMode(true);
	}
}
