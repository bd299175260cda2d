/*
 * Checks the local top five kept in Help240's scores and the record store behind them. topFive
 * fills a known table with the highest score first. offerScore jumps to the offer screen with a
 * chosen total. Sending a score through the form must update the in-memory table, and a fresh
 * SaveStore read back must match it. The player's name, email and country are kept in one suffix
 * string, separated by ::. The score entry form is filled in from that string.
 */
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// A score entered into the local top 5, and what the record store keeps
public class ScoreEntryTest extends HeadlessGame
{
	void topFive()
	{
		game.scores.names = new String[] { "A", "B", "C", "D", "E" };
		game.scores.values = new int[] { 500, 400, 300, 200, 100 };
	}

	@Test
	public void aBeatingScoreTakesItsPlaceInTheTopFiveAndThePlayerIsSaved() throws Exception
	{
		topFive();
		// A total of 250 goes between 300 and 200, pushing D down and dropping E's 100 out of the
		// five.
		offerScore(250);
		// SOFT_RIGHT takes the local route. The key moves in state 60 pick the country, and FIRE
		// saves and returns to the menu.
		enterScore(SOFT_RIGHT, "Ann", "ann@example.org");
		awaitMenu(60);
		press(LEFT);
		press(RIGHT);
		press(LEFT);
		press(UP);
		press(DOWN);
		press(DOWN);
		press(FIRE);
		awaitMenu(2);
		assertArrayEquals(new int[] { 500, 400, 300, 250, 200 }, game.scores.values);
		assertArrayEquals(new String[] { "A", "B", "C", "Ann", "D" }, game.scores.names);
		SaveStore saved = new SaveStore();
		assertArrayEquals(game.scores.values, saved.values);
		assertArrayEquals(game.scores.names, saved.names);
		assertEquals("Ann::ann@example.org::Zimbabwe::", saved.suffix);
	}

	@Test
	public void anEmptyNameIsRefusedAndCancelReturnsToTheMenu() throws Exception
	{
		offerScore(250);
		enterScore(SOFT_LEFT, "", "ann@example.org");
		// An empty name leaves the form on screen with the offer state still 24, so nothing is
		// saved. Cancel returns to the main menu.
		assertTrue(game.display.getCurrent() == game.scoreEntry);
		assertEquals(24, game.menuCanvas.state);
		command(game.scoreEntry, "cancelCommand");
		awaitMenu(2);
	}

	@Test
	public void noWithAScoreThatBeatsNoneGoesToTheMenu() throws Exception
	{
		topFive();
		// A total of 100 only ties the lowest entry, so it beats none, and SOFT_RIGHT goes
		// straight to the main menu with no form.
		offerScore(100);
		press(SOFT_RIGHT);
		awaitMenu(2);
	}

	@Test
	public void theRecordStoreKeepsTopFiveLevelAndPlayerAndTheFormIsFilledFromIt() throws Exception
	{
		toMainMenu();
		topFive();
		game.scores.level = 2;
		game.scores.suffix = "Ann::ann@example.org::Chile::";
		// saveRecord writes the table, the level and the suffix together, and a new SaveStore
		// reads all three back.
		game.scores.saveRecord();
		SaveStore saved = new SaveStore();
		assertArrayEquals(game.scores.names, saved.names);
		assertArrayEquals(game.scores.values, saved.values);
		assertEquals(2, saved.level);
		assertEquals("Ann::ann@example.org::Chile::", saved.suffix);
		game.scores = saved;
		// A form built after scores is replaced starts with the name and email split out of the
		// saved suffix.
		Help240.ScoreEntryForm form = game.new ScoreEntryForm();
		assertEquals("Ann", ((TextField) form.get(0)).getString());
		assertEquals("ann@example.org", ((TextField) form.get(1)).getString());
	}
}
