import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

// Starts the real Help240 in MicroEmulator's Headless and drives it with keys and commands, as a user would
abstract class HeadlessGame
{
	/**
	 * The negative key codes the emulated device reports for the arrows, fire and the two soft
	 * keys.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	Help240 game;

	@Before
	public void launch() throws Exception
	{
		// The system class loader lets the cast below reach Help240's fields. The record store
		// lives in memory.
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "Help240" });
		game = (Help240) MIDletBridge.getCurrentMIDlet();
	}

	@After
	public void stopTimer()
	{
		// Stops the game's ticks, so they don't run on into the next test.
		game.timer.cancel();
	}

	DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess(game).getDisplayAccess();
	}

	void press(int keyCode)
	{
		// A tap: a key only pressed stays held, as thrust in FlightTest is.
		display().keyPressed(keyCode);
		display().keyReleased(keyCode);
	}

	void command(Displayable screen, String field) throws Exception
	{
		// getDeclaredField finds only fields declared by the screen's own class, not inherited
		// ones.
		Field f = screen.getClass().getDeclaredField(field);
		f.setAccessible(true);
		display().commandAction((Command) f.get(screen), screen);
	}

	void await(String what, Callable<Boolean> condition) throws Exception
	{
		// Polls every 10 ms and fails after 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while(!condition.call())
		{
			if(System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			Thread.sleep(10);
		}
	}

	void awaitMenu(final int state) throws Exception
	{
		await("menu state " + state, () -> game.display.getCurrent() == game.menuCanvas && game.menuCanvas.state == state);
	}

	void toMainMenu() throws Exception
	{
		awaitMenu(1);
		press(FIRE);
		awaitMenu(2);
	}

	void awaitFlight() throws Exception
	{
		// Having the canvas current is not enough; the tick task must also be in phase 1.
		await("the flight", () -> game.display.getCurrent() == game.gameCanvas && game.tickTask.phase == 1);
	}

	// from the story: stage selection, stage help and into the flight
	void throughStory() throws Exception
	{
		awaitMenu(10);
		press(FIRE);
		awaitMenu(20);
		press(FIRE);
		awaitMenu(25);
		press(FIRE);
		awaitFlight();
	}

	// from the launch: Start Game, into the flight of the first stage
	void startGame() throws Exception
	{
		toMainMenu();
		choose(0);
		throughStory();
	}

	// moves every astronaut of the stage onto the ship, as flying over them would
	void rescueAll()
	{
		Help240.GameCanvas ship = game.gameCanvas;
		for(int i = 0; i < ship.objType.length; i++)
		{
			if(ship.objType[i] == 4 || ship.objType[i] == 5)
			{
				// Nothing is ticked here; the pickup happens on the game's next tick.
				ship.objY[i] = ship.shipY;
				ship.objX[i] = ship.shipX;
			}
		}
	}

	// from the main menu: moves down to the item and fires
	void choose(int item)
	{
		for(int i = 0; i < item; i++)
			press(DOWN);
		press(FIRE);
	}

	// from the offer screen: the given soft key, then the name and email form filled in and OK
	void enterScore(int softKey, String name, String email) throws Exception
	{
		press(softKey);
		await("score entry form", () -> game.display.getCurrent() == game.scoreEntry);
		((TextField) game.scoreEntry.get(0)).setString(name);
		((TextField) game.scoreEntry.get(1)).setString(email);
		command(game.scoreEntry, "okCommand");
	}

	// the game's end as the offer screen shows it, with this total score
	void offerScore(int totalScore) throws Exception
	{
		toMainMenu();
		// State 24 is the offer screen, reached this way without playing a game.
		game.gameCanvas.totalScore = totalScore;
		game.menuCanvas.state = 24;
	}
}
