/*
 * The MIDlet entry point, which also holds state shared by all screens and threads. startApp runs
 * once: it reads the server address, loads settings, colours, icons and emoji names, sets the
 * fonts, starts the gateway reader and shows the main menu. The other classes read and write its
 * statics (current guild, selected channel, channel screen, typing lists) to pass state between
 * screens and threads. The gateway thread reads newline-ended typing events and adds the sender to
 * the typing lists of the open channel, starting a DelayedRemover for each id.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

public final class GameMidlet extends MIDlet implements Runnable {

	static GameMidlet instance;
	static Display display;
	static String serverUrl;
	static Vector guilds;
	static GuildListScreen guildList;
	static Vector items;
	static Guild currentGuild;
	static Displayable previousScreen;
	static ListItem selectedItem;
	/**
	 * True while a written message waits in ChannelScreen's box; cleared only after a successful
	 * send.
	 */
	static boolean editing;
	static ChannelScreen channelScreen;
	/**
	 * Parallel lists: the name at i belongs to the user id at i in typingIds, and the two are
	 * cleared together.
	 */
	static Vector typingNames = new Vector();
	static Vector typingIds = new Vector();
	static ScreenCache screenCache;
	static StringList emojiNames;
	static Font messageFont;
	static Font authorFont;
	private static StreamConnection gateway;
	private static final int[] fontSizes = {Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE};

	protected final void startApp()
	{
		// A second startApp, such as after a pause, does nothing and keeps the screens and the
		// gateway thread.
		if (instance != null)
		{
			return;
		}
		instance = this;
		display = Display.getDisplay(this);
		serverUrl = this.property("Chat-Server", "http://localhost:8080");
		// Settings load first because colours, icons and fonts read them.
		Settings.loadSettings();
		Refresher.refresh();
		screenCache = new ScreenCache();
		loadEmojiNames();
		applySettings();
		new Thread(this).start();
		display.setCurrent(ScreenFactory.create(false));
	}

	protected final void pauseApp()
	{
	}

	protected final void destroyApp(boolean unconditional)
	{
		try
		{
			// A null gateway or a failing close is swallowed by the empty catch.
			gateway.close();
		}
		catch (Exception e)
		{
		}
	}

	private String property(String name, String defaultValue)
	{
		String value = this.getAppProperty(name);
		return value == null ? defaultValue : value;
	}

	// the gateway reader: each line is "channel id TAB user id TAB user name" of someone typing
	public final void run()
	{
		InputStream stream = null;
		try
		{
			gateway = (StreamConnection) Connector.open(this.property("Chat-Gateway", "socket://localhost:8081"));
			stream = gateway.openInputStream();
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			// Bytes gather up to each newline and are decoded as one line; a last line with no
			// newline is never handled.
			for (int c; (c = stream.read()) != -1;)
			{
				if (c != '\n')
				{
					line.write(c);
					continue;
				}
				String event = Utils.decode(line.toByteArray());
				line.reset();
				// Example: "c1\tu7\tAnn" gives first 2, second 5, key "u7" and name "Ann". A line
				// with fewer than two tabs throws and ends the reader.
				int first = event.indexOf('\t');
				int second = event.indexOf('\t', first + 1);
				String key = event.substring(first + 1, second);
				// Kept only for the selected channel while a channel screen exists, and each user
				// id at most once.
				if (channelScreen != null && selectedItem.key.equals(event.substring(0, first)) && !typingIds.contains(key))
				{
					typingNames.addElement(event.substring(second + 1));
					typingIds.addElement(key);
					new DelayedRemover(key).start();
					channelScreen.repaint();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Cleanup errors are ignored. gateway is then nulled, so isGatewayConnected reports false.
		try
		{
			gateway.close();
			stream.close();
		}
		catch (Exception e)
		{
		}
		gateway = null;
	}

	static boolean isGatewayConnected()
	{
		return gateway != null;
	}

	static void showMessage(String text)
	{
		display.setCurrent(new Alert(null, text, null, AlertType.INFO));
	}

	static void showError(String text)
	{
		display.setCurrent(new Alert(StringResources.get(419), text, null, AlertType.ERROR));
	}

	static void showError(Exception e)
	{
		showError(e.toString());
	}

	// the channel view of selectedItem, its messages loaded anew when reload
	static void showScreen(boolean reload)
	{
		// A reload clears the typing lists and loads through action 1, which shows the screen when
		// done.
		if (reload)
		{
			typingNames.removeAllElements();
			typingIds.removeAllElements();
			new ActionThread(1).start();
		}
		else
		{
			display.setCurrent(channelScreen);
		}
	}

	static void loadEmojiNames()
	{
		// Stays null while emoji mode is 0.
		emojiNames = TextLayout.emojiMode == 0 ? null : EmojiItem.loadList("emoji", 2);
	}

	static void applySettings()
	{
		// The font size settings index fontSizes, so they must be 0 to 2.
		messageFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, fontSizes[Settings.messageFontSize]);
		authorFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, fontSizes[Settings.authorFontSize]);
		// Emoji size is the line height times emojiMode, centred on the line: with font 16, mode 1
		// gives size 16 and offset 0, and mode 0 gives size 0 and offset 8.
		EmojiItem.size = messageFont.getHeight() * TextLayout.emojiMode;
		EmojiItem.baselineOffset = (messageFont.getHeight() - EmojiItem.size) / 2;
	}
}
