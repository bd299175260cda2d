import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;

// J7 to J10 and J14: the main menu's screens, the sound toggle and exit
public class MenuScreensTest extends HeadlessGame
{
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

	@Test
	public void soundItemFlipsBetweenOnAndOff() throws Exception
	{
		toMainMenu();
		choose(2);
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
