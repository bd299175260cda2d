/*
 * Opens each main menu screen and returns from it with FIRE. It toggles sound, exits from both
 * menus, and checks TextRenderer on a three-colour font image. Menu items are reached by their
 * place in the list through choose, so moving an item changes the index these tests pass.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;

// The main menu's screens, their text, the sound toggle and exit
public class MenuScreensTest extends HeadlessGame
{
	/**
	 * The main menu item at this place must open the screen with this state, and FIRE must return
	 * to state 2.
	 */
	void showsThenBack(int item, int screen) throws Exception
	{
		toMainMenu();
		choose(item);
		awaitMenu(screen);
		press(FIRE);
		awaitMenu(2);
	}

	@Test
	public void instructionsThenBackToTheMenu() throws Exception
	{
		showsThenBack(1, 11);
	}

	@Test
	public void aboutThenBackToTheMenu() throws Exception
	{
		showsThenBack(5, 15);
	}

	@Test
	public void topScoreThenBackToTheMenu() throws Exception
	{
		showsThenBack(3, 13);
	}

	// a font image whose rows are red, green and blue, 8 pixels each
	@Test
	public void lettersAfterADigitAreDrawnFromTheSameFontRow() throws Exception
	{
		Image font = Image.createImage(160, 24);
		Graphics g = font.getGraphics();
		int[] rows = { 0xFF0000, 0x00FF00, 0x0000FF };
		for(int i = 0; i < 3; i++)
		{
			g.setColor(rows[i]);
			g.fillRect(0, i * 8, 160, 8);
		}
		Image text = Image.createImage(40, 8);
		// The 16 passed to drawText is the height of a font row.
		TextRenderer.drawText(text.getGraphics(), "A1A", 0, 0, 0, 16, font);
		int[] pixel = new int[1];
		// This reads a single pixel at x 10, y 2 of the drawn text. The mask drops the alpha byte,
		// so blue means that glyph was copied from the font's third row.
		text.getRGB(pixel, 0, 1, 10, 2, 1, 1);
		assertEquals(0x0000FF, pixel[0] & 0xFFFFFF);
	}

	@Test
	public void soundItemFlipsBetweenOnAndOff() throws Exception
	{
		toMainMenu();
		choose(2);
		// After one toggle the item reads Sound OFF while soundOn is 1, and a second FIRE gives
		// Sound ON and 0.
		await("Sound OFF", () -> game.menuCanvas.mainItems[2].equals("Sound OFF") && game.menuCanvas.state == 2);
		assertEquals(1, game.menuCanvas.soundOn);
		press(FIRE);
		await("Sound ON", () -> game.menuCanvas.mainItems[2].equals("Sound ON") && game.menuCanvas.state == 2);
		assertEquals(0, game.menuCanvas.soundOn);
	}

	@Test
	public void exitFromTheMainMenuEndsTheMidlet() throws Exception
	{
		toMainMenu();
		// Exit is the seventh main menu item. The wait ends once the emulator no longer reports
		// this MIDlet as current.
		choose(6);
		await("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != game);
	}

	@Test
	public void exitFromTheGameMenuEndsTheMidlet() throws Exception
	{
		startGame();
		press(SOFT_LEFT);
		awaitMenu(3);
		choose(3);
		await("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != game);
	}
}
