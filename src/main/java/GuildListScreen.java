/*
 * Lists guilds by name, either the full server list or the favourites, and handles selection and
 * item commands. Selecting a guild makes it current and shows its channels, loading them through
 * ActionThread action 13 only the first time. Favourite lists get remove, up and down commands
 * that edit FavoriteGuilds; the full list gets an add-to-favourites command.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class GuildListScreen extends MenuScreen implements CommandListener {

	boolean showsFavorites;
	private Vector guilds;
	private Command favoriteCommand;
	private Command removeCommand;
	private Command upCommand;
	private Command downCommand;

	GuildListScreen(Vector guilds, boolean favorites)
	{
		super(StringResources.get(favorites ? 402 : 401), true, false, false);
		this.setCommandListener(this);
		this.guilds = guilds;
		for (int i = 0; i < guilds.size(); i++)
		{
			this.addItem(((Guild) guilds.elementAt(i)).name, null);
		}
		// An empty list gets no item commands.
		if (guilds.isEmpty())
		{
			return;
		}
		if (favorites)
		{
			this.removeCommand = StringResources.get(406, Command.ITEM, 2);
			this.upCommand = StringResources.get(407, Command.ITEM, 3);
			this.downCommand = StringResources.get(408, Command.ITEM, 4);
			this.addCommand(this.removeCommand);
			this.addCommand(this.upCommand);
			this.addCommand(this.downCommand);
		}
		else
		{
			this.favoriteCommand = StringResources.get(405, Command.ITEM, 2);
			this.addCommand(this.favoriteCommand);
		}
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		// Read before dispatch; back ignores it.
		int index = this.selectedIndex();
		if (command == this.menuBackCommand)
		{
			GameMidlet.display.setCurrent(ScreenFactory.create(true));
		}
		else if (command == this.menuSelectCommand)
		{
			Guild guild = (Guild) this.guilds.elementAt(index);
			GameMidlet.currentGuild = guild;
			// Recorded as the previous screen before the channel list opens.
			GameMidlet.previousScreen = this;
			// Channels are cached on the guild, so later visits skip the request.
			if (guild.channels == null)
			{
				new ActionThread(13).start();
			}
			else
			{
				GameMidlet.items = guild.channels;
				GameMidlet.display.setCurrent(new ItemListScreen());
			}
		}
		else if (command == this.favoriteCommand)
		{
			FavoriteGuilds.addFavorite((Guild) this.guilds.elementAt(index));
		}
		else if (command == this.removeCommand)
		{
			FavoriteGuilds.removeFavoriteAt(index);
			// The favourites screen is rebuilt so the removal shows.
			FavoriteGuilds.showFavorites(false, false);
		}
		else if (command == this.upCommand)
		{
			// Moving the top entry up does nothing.
			if (index > 0)
			{
				FavoriteGuilds.swapFavorites(index - 1, index);
			}
		}
		else
		{
			// Down is the only command left; it swaps the entry with the next one.
			FavoriteGuilds.swapFavorites(index, index + 1);
		}
	}
}
