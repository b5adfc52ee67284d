import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainMenuTest
{
	@Test
	public void startShowsTheMainMenu() throws Exception
	{
		Midlet.start();
		MenuScreen menu = ScreenFactory.create(false);
		assertEquals(menu, Midlet.await(MenuScreen.class));
		assertEquals("Servers", menu.itemText(0));
		assertEquals("Exit", menu.itemText(menu.selectedIndex() + (FavoriteGuilds.isEmpty() ? 3 : 4)));
	}
}
