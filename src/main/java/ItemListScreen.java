/*
 * Menu of GameMidlet.items titled with the current guild's name, where row i shows item i because
 * rows are built and redrawn by item index. Refresh starts ActionThread(13), and Clear empties the
 * items through ListClearer and redraws every row. Select stores the chosen item and calls
 * showScreen(true), while Mute and Toggle change one item and redraw the rows with its key.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class ItemListScreen extends MenuScreen implements CommandListener {

	private Command refreshCommand;
	private Command toggleCommand;
	private Command clearCommand;
	private Command muteCommand;

	public ItemListScreen()
	{
		super("#" + GameMidlet.currentGuild.name, true, true, false);
		this.setCommandListener(this);
		for (int i = 0; i < GameMidlet.items.size(); i++)
		{
			ListItem item = (ListItem) GameMidlet.items.elementAt(i);
			this.addItem(item.toString(), null, null, item.getIcon());
		}
		this.refreshCommand = StringResources.get(7, Command.ITEM, 2);
		this.toggleCommand = StringResources.get(9, Command.ITEM, 3);
		this.clearCommand = StringResources.get(11, Command.ITEM, 4);
		this.muteCommand = StringResources.get(317, Command.ITEM, 5);
		this.addCommand(this.refreshCommand);
		// The last branch of commandAction reads the item at the selected index, so these item
		// commands are added only when there is at least one item.
		if (GameMidlet.items.size() > 0)
		{
			this.addCommand(this.toggleCommand);
			this.addCommand(this.clearCommand);
			this.addCommand(this.muteCommand);
		}
	}

	public final void refresh(String key)
	{
		for (int i = 0; i < GameMidlet.items.size(); i++)
		{
			ListItem item = (ListItem) GameMidlet.items.elementAt(i);
			// A null key redraws every row; otherwise each row whose item key equals it is
			// redrawn, so rows sharing a key are all updated.
			if (key == null || item.key.equals(key))
			{
				this.setItem(i, item.toString(), null, null, item.getIcon());
			}
		}
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		if (command == this.menuBackCommand)
		{
			// Leaving drops the item list and the guild's channels unless keepChannels is set or
			// the gateway is connected.
			if (!Settings.keepChannels && !GameMidlet.isGatewayConnected())
			{
				GameMidlet.items = null;
				GameMidlet.currentGuild.channels = null;
			}
			GameMidlet.display.setCurrent(GameMidlet.previousScreen);
		}
		else if (command == this.refreshCommand)
		{
			new ActionThread(13).start();
		}
		else if (command == this.clearCommand)
		{
			ListClearer.clear(GameMidlet.items);
			this.refresh(null);
		}
		else
		{
			ListItem item = (ListItem) GameMidlet.items.elementAt(this.selectedIndex());
			if (command == this.menuSelectCommand)
			{
				GameMidlet.editing = false;
				GameMidlet.selectedItem = item;
				GameMidlet.showScreen(true);
			}
			else if (command == this.muteCommand)
			{
				FavoriteGuilds.toggleMuted(item.key);
				this.refresh(item.key);
			}
			else
			{
				item.toggle();
				this.refresh(item.key);
			}
		}
	}
}
