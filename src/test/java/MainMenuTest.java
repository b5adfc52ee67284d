/*
 * Checks the main menu's entries; Favourites is expected only when favourites are stored, which
 * depends on earlier tests.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainMenuTest
{
	@Test
	public void startShowsTheMainMenu() throws Exception
	{
		Midlet.start();
		String favorites = FavoriteGuilds.isEmpty() ? "" : "Favourites;";
		assertEquals("Servers;" + favorites + "Settings;Token file;Exit;", Midlet.names(ScreenFactory.create(false)));
	}
}
