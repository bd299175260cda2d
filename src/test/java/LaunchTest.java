/*
 * Checks that the game starts in the loading state (0), reaches the intro (1) and the main menu,
 * and that a flight still runs after the platform pauses and restarts the MIDlet.
 */
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;

public class LaunchTest extends HeadlessGame
{
	@Test
	public void loadingBarThenIntroThenMainMenuOnFire() throws Exception
	{
		assertEquals(0, game.menuCanvas.state);
		awaitMenu(1);
		press(FIRE);
		awaitMenu(2);
		press(DOWN);
		await("second item", () -> game.menuCanvas.selected == 1);
	}

	@Test
	public void theGameRunsOnAfterThePhonePausesAndResumesIt() throws Exception
	{
		toMainMenu();
		MIDletAccess phone = MIDletBridge.getMIDletAccess(game);
		// pauseApp then startApp is what the phone does around a call or other interruption.
		phone.pauseApp();
		phone.startApp();
		choose(0);
		throughStory();
		final int x = game.gameCanvas.shipX;
		await("the ship to fly", () -> game.gameCanvas.shipX > x);
	}
}
