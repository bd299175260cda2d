/*
 * Plays whole games through the emulated display, waiting on menuCanvas.state numbers as the
 * screens change. After the main menu (2), Start Game goes through story (10), stage selection
 * (20) and stage help (25) into the flight. A cleared stage shows 22 and then 23. A lost last ship
 * shows 21 and 26, and a finished mission ends at the offer screen (24). Tests move astronauts,
 * the ship or the lives directly to reach these ends without flying there.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// A game from Start Game through its stages, its end and its menus
public class GameFlowTest extends HeadlessGame
{
	void nextStage() throws Exception
	{
		// A finished stage shows state 22 and then 23, and each needs FIRE before the next flight.
		awaitMenu(22);
		press(FIRE);
		awaitMenu(23);
		press(FIRE);
		awaitFlight();
	}

	@Test
	public void startGameFliesStageOneWithThreeLives() throws Exception
	{
		startGame();
		assertEquals(0, game.menuCanvas.stage);
		assertEquals(3, game.gameCanvas.lives);
		final int x = game.gameCanvas.shipX;
		await("the ship to fly", () -> game.gameCanvas.shipX > x);
	}

	// Start Game with this saved level, RIGHT so many times at the stage selection, on to the stage help
	void selectStage(int level, int rights) throws Exception
	{
		toMainMenu();
		// The level is written after the main menu appears and before Start Game, so the stage
		// selection reads it as the highest stage it allows.
		game.scores.level = level;
		choose(0);
		awaitMenu(10);
		press(FIRE);
		awaitMenu(20);
		for(int i = 0; i < rights; i++)
			press(RIGHT);
		press(FIRE);
		awaitMenu(25);
	}

	@Test
	public void stageSelectionGoesNoFurtherThanTheSavedLevel() throws Exception
	{
		// Two RIGHTs ask for stage 2, but saved level 1 stops the selection at stage 1.
		selectStage(1, 2);
		assertEquals(1, game.menuCanvas.stage);
	}

	@Test
	public void lastAstronautEndsTheStageWithItsScoreAndTheNextStageIsSaved() throws Exception
	{
		startGame();
		rescueAll();
		awaitMenu(22);
		Help240.GameCanvas ship = game.gameCanvas;
		// The stage score is (hull + power) * (90 - elapsed); for example, hull 100 and power 100
		// at elapsed 10 gives 200 * 80 = 16000. On the first stage the total equals that gain.
		assertEquals((ship.hull + ship.power) * (90 - ship.elapsed), ship.scoreGain);
		assertEquals(ship.scoreGain, ship.totalScore);
		press(FIRE);
		awaitMenu(23);
		press(FIRE);
		awaitFlight();
		assertEquals(1, game.menuCanvas.stage);
		// A fresh SaveStore reads the record store, so this shows the next stage was written there
		// and not only kept in memory.
		assertEquals(1, new SaveStore().level);
	}

	@Test
	public void replayingAnEarlierStageKeepsTheLaterStagesUnlocked() throws Exception
	{
		// Zero RIGHTs select stage 0 while level 2 is saved. Clearing stage 0 must leave the saved
		// level at 2, not lower it to 1.
		selectStage(2, 0);
		press(FIRE);
		awaitFlight();
		rescueAll();
		nextStage();
		assertEquals(2, new SaveStore().level);
	}

	@Test
	public void aNewGameStartsFromNoScore() throws Exception
	{
		startGame();
		rescueAll();
		nextStage();
		// SOFT_LEFT opens the game menu (3), and its second item starts a new game through the
		// story again.
		press(SOFT_LEFT);
		awaitMenu(3);
		press(DOWN);
		press(FIRE);
		throughStory();
		rescueAll();
		awaitMenu(22);
		assertTrue(game.gameCanvas.scoreGain > 0);
		// A total equal to the gain of this one stage shows the score of the earlier game was
		// cleared.
		assertEquals(game.gameCanvas.scoreGain, game.gameCanvas.totalScore);
	}

	@Test
	public void dockingWithTheStationEndsTheMissionWithTheOffer() throws Exception
	{
		selectStage(2, 2);
		press(FIRE);
		awaitFlight();
		Help240.GameCanvas ship = game.gameCanvas;
		// Speed 0 holds the ship at this offset from the dock until the game sees it docked. On
		// the last stage, state 23 leads to the offer screen (24) instead of another flight.
		ship.speed = 0;
		ship.shipY = ship.dockY + 22;
		ship.shipX = ship.dockX - 21;
		awaitMenu(22);
		press(FIRE);
		awaitMenu(23);
		press(FIRE);
		awaitMenu(24);
	}

	@Test
	public void losingTheLastShipShowsTheTallyThenMissionFailedThenTheOffer() throws Exception
	{
		startGame();
		game.gameCanvas.lives = 0;
		game.gameCanvas.power = 5;
		// With powerTimer at 39, the next drain comes after one tick and takes the last 5 of
		// power, which loses the ship with no lives left.
		game.gameCanvas.powerTimer = 39;
		awaitMenu(21);
		press(FIRE);
		awaitMenu(26);
		press(FIRE);
		awaitMenu(24);
	}

	@Test
	public void rightSoftKeyPausesAndResumesTheFlight() throws Exception
	{
		startGame();
		press(SOFT_RIGHT);
		await("the pause", () -> game.gameCanvas.paused);
		// This wait lets a tick still running settle before x is read. The 300 ms after it must
		// show no movement.
		Thread.sleep(100);
		int x = game.gameCanvas.shipX;
		Thread.sleep(300);
		assertEquals(x, game.gameCanvas.shipX);
		press(SOFT_RIGHT);
		await("the flight to go on", () -> game.gameCanvas.shipX > x);
	}

	@Test
	public void continueGameResumesTheSameFlight() throws Exception
	{
		startGame();
		// The ship appears at x -40, so passing -30 shows the flight is under way before the menu
		// opens.
		await("the ship to fly", () -> game.gameCanvas.shipX > -30);
		press(SOFT_LEFT);
		awaitMenu(3);
		// During a flight the game menu has four items, and FIRE on the first one resumes the same
		// flight.
		assertEquals(4, game.menuCanvas.gameItems.length);
		int x = game.gameCanvas.shipX;
		press(FIRE);
		awaitFlight();
		assertFalse(game.gameCanvas.paused);
		assertTrue(game.gameCanvas.shipX >= x);
	}

	@Test
	public void gameMenuMainMenuOffersToContinueTheFlight() throws Exception
	{
		startGame();
		await("the ship to fly", () -> game.gameCanvas.shipX > -30);
		press(SOFT_LEFT);
		awaitMenu(3);
		int x = game.gameCanvas.shipX;
		// The third game menu item leads to the main menu, whose first item then reads Continue
		// Game.
		choose(2);
		awaitMenu(2);
		assertEquals("Continue Game", game.menuCanvas.mainItems[0]);
		press(FIRE);
		awaitFlight();
		assertTrue(game.gameCanvas.shipX >= x);
	}
}
