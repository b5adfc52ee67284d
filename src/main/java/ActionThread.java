/*
 * Runs one server action off the UI thread, chosen by the code given to the constructor: the guild
 * list, a guild's channels, a theme fetch, or a channel's messages, optionally after posting text.
 * Each action fetches a bracketed list over HTTP through load, which calls request and parses the
 * reply with ListCodec. It then stores the result in GameMidlet's shared statics and switches the
 * display. Callers set text, loadFavorites and lightRefresh before start. An exception in any
 * action is shown as an error alert.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class ActionThread extends Thread {

	/**
	 * When set, the guild action ends by showing the favourites instead of the full guild list.
	 */
	boolean loadFavorites;
	/**
	 * When set, the guild action keeps GameMidlet.guildList instead of dropping it.
	 */
	boolean lightRefresh;
	/**
	 * Message text for action 2, theme name for action 4.
	 */
	String text;
	private int action;

	// 0 servers, 1 messages, 2 send text, 4 theme text, 13 channels
	ActionThread(int action)
	{
		this.action = action;
	}

	public final void run()
	{
		try
		{
			if (this.action == 0)
			{
				StringList list = load("/guilds");
				Vector guilds = new Vector();
				for (int i = 0; i < list.size; i++)
				{
					guilds.addElement(new Guild(list.getSublist(i)));
				}
				GameMidlet.guilds = guilds;
				// Without a light refresh, the cached guild screen is dropped before the new one
				// is built or the favourites are shown.
				if (!this.lightRefresh)
				{
					GameMidlet.guildList = null;
				}
				if (this.loadFavorites)
				{
					FavoriteGuilds.showFavorites(false, false);
					return;
				}
				GameMidlet.guildList = new GuildListScreen(guilds, false);
				GameMidlet.display.setCurrent(GameMidlet.guildList);
			}
			else if (this.action == 13)
			{
				StringList list = load("/channels?guild=" + GameMidlet.currentGuild.id);
				Vector items = new Vector();
				for (int i = 0; i < list.size; i++)
				{
					items.addElement(new ListItem(list.getSublist(i)));
				}
				GameMidlet.items = items;
				GameMidlet.currentGuild.channels = items;
				GameMidlet.display.setCurrent(new ItemListScreen());
			}
			else if (this.action == 4)
			{
				GameMidlet.channelScreen.themeData = load("/theme?name=" + this.text);
				Refresher.apply(GameMidlet.channelScreen.themeData);
				GameMidlet.channelScreen.repaint();
			}
			else
			{
				// Any other code, 1 and 2 included, reloads the selected channel's messages.
				String channel = "/messages?channel=" + GameMidlet.selectedItem.key;
				if (this.action == 2)
				{
					// The post finishes before the reload, so the new message can appear in the
					// returned list. editing is cleared only after the post succeeds, so a failed
					// send keeps the draft box open.
					request(channel, Utils.encode(this.text));
					GameMidlet.editing = false;
				}
				// Settings.messageLimit is passed as the limit query parameter.
				StringList messages = load(channel + "&limit=" + Settings.messageLimit);
				// The channel screen is created once and reused; later loads only replace its
				// messages.
				if (GameMidlet.channelScreen == null)
				{
					GameMidlet.channelScreen = new ChannelScreen();
				}
				GameMidlet.channelScreen.setMessages(messages);
				GameMidlet.display.setCurrent(GameMidlet.channelScreen);
			}
		}
		catch (Exception e)
		{
			GameMidlet.showError(e);
		}
	}

	/**
	 * A GET of path whose decoded body is parsed as a bracketed list.
	 */
	static StringList load(String path) throws IOException
	{
		return ListCodec.parse(Utils.decode(request(path, null)));
	}

	// a request to the server, posting body when not null; the imported token goes as Authorization
	static byte[] request(String path, byte[] body) throws IOException
	{
		// Any status other than 200 throws an IOException carrying the code and message, and the
		// finally block closes the connection on every path.
		HttpConnection connection = (HttpConnection) Connector.open(GameMidlet.serverUrl + path);
		try
		{
			if (Settings.token != null)
			{
				connection.setRequestProperty("Authorization", Settings.token);
			}
			if (body != null)
			{
				connection.setRequestMethod(HttpConnection.POST);
				OutputStream stream = connection.openOutputStream();
				stream.write(body);
				stream.close();
			}
			if (connection.getResponseCode() != HttpConnection.HTTP_OK)
			{
				throw new IOException(connection.getResponseCode() + " " + connection.getResponseMessage());
			}
			InputStream stream = connection.openInputStream();
			// getLength gives -1 when the server sends no length, and that value goes to
			// Utils.readBytes unchanged.
			byte[] data = Utils.readBytes(stream, (int) connection.getLength());
			stream.close();
			return data;
		}
		finally
		{
			connection.close();
		}
	}
}
