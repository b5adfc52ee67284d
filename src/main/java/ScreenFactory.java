import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Builds the cached main menu and acts on its choices. Items are matched by their text against
 * string resources, because the favourites item may be missing and shift the positions.
 */
public final class ScreenFactory implements CommandListener {

	private static MenuScreen menu;

	// the main menu, built anew when reload or not built yet
	static MenuScreen create(boolean reload)
	{
		// A rebuild checks again whether any favourites exist.
		if (reload || menu == null)
		{
			menu = new MenuScreen(StringResources.get(400), false, false, false);
			menu.addItem(StringResources.get(401), null);
			if (!FavoriteGuilds.isEmpty())
			{
				menu.addItem(StringResources.get(402), null);
			}
			menu.addItem(StringResources.get(158), null);
			menu.addItem(StringResources.get(303), null);
			menu.addItem(StringResources.get(403), null);
			menu.setCommandListener(new ScreenFactory());
		}
		return menu;
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		String item = menu.itemText(menu.selectedIndex());
		if (item.equals(StringResources.get(401)))
		{
			new ActionThread(0).start();
		}
		else if (item.equals(StringResources.get(402)))
		{
			FavoriteGuilds.showFavorites(false, false);
		}
		else if (item.equals(StringResources.get(158)))
		{
			GameMidlet.display.setCurrent(new SettingsScreen());
		}
		else if (item.equals(StringResources.get(303)))
		{
			GameMidlet.display.setCurrent(new FileBrowserScreen());
		}
		else
		{
			// The last item, string 403, exits: destroyApp closes the gateway, then
			// notifyDestroyed ends the MIDlet.
			GameMidlet.instance.destroyApp(true);
			GameMidlet.instance.notifyDestroyed();
		}
	}
}
