import org.junit.Test;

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
}
