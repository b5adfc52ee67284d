/*
 * The start method launches ChatServer as a separate java process on two free ports and waits
 * until its gateway accepts connections. It prepares files under a temporary user.home, then runs
 * the app headless in MicroEmulator with a JAD that points at both ports. The other helpers poll
 * the display for screens, fire commands by reflection, read menu names and private fields, and
 * open a channel through the normal screens.
 */
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.Predicate;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.microemu.app.Headless;

// starts the stand-in server and the MIDlet once for all tests, the file system under a temp home
final class Midlet
{
	static int httpPort;
	static Path home;
	/**
	 * Set before any work is done, so a failed start is not tried again by later tests.
	 */
	private static boolean started;

	static synchronized void start() throws Exception
	{
		if (started)
		{
			return;
		}
		started = true;
		httpPort = freePort();
		int gatewayPort = freePort();
		Process server = new ProcessBuilder("java", "stubs/ChatServer.java", "" + httpPort, "" + gatewayPort).inheritIO().start();
		// The server process is destroyed when the test JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// Retries every 200 ms for up to 30 s. ChatServer opens the gateway only after its HTTP
		// server has started, so a gateway connection means both are ready.
		for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(200))
		{
			try (Socket socket = new Socket("localhost", gatewayPort))
			{
				break;
			}
			catch (Exception e)
			{
				if (System.currentTimeMillis() > end)
				{
					throw e;
				}
			}
		}
		home = Files.createTempDirectory("home");
		Path docs = home.resolve(".microemulator/filesystem/docs");
		Files.createDirectories(docs.resolve("sub"));
		// The token files are set up here: b.txt has spaces and a newline to trim, and a.txt is
		// longer than the 200 characters kept. The files pic.png and Thumbs.db must stay out of
		// the browser listing.
		Files.writeString(docs.resolve("b.txt"), "  alice-token\n");
		Files.writeString(docs.resolve("a.txt"), " " + "x".repeat(250));
		Files.writeString(docs.resolve("pic.png"), "png");
		Files.writeString(docs.resolve("Thumbs.db"), "db");
		// Set before the emulator starts so its file system finds the docs folder created above.
		System.setProperty("user.home", home.toString());
		Path jad = home.resolve("chat.jad");
		// The Chat-Server and Chat-Gateway properties point the app at the two ports.
		Files.writeString(jad, "MIDlet-Name: Chat\nMIDlet-Version: 1.0\nChat-Server: http://localhost:" + httpPort + "\nChat-Gateway: socket://localhost:" + gatewayPort + "\n");
		// Record stores are kept in memory, so each JVM run starts with empty stores.
		Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "--impl", "org.microemu.cldc.file.FileSystem", "--propertiesjad", jad.toString(), "GameMidlet"});
		await(MenuScreen.class);
	}

	static int freePort() throws Exception
	{
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}

	// waits for a screen of exactly that class to be shown
	static <T> T await(Class<T> type) throws Exception
	{
		return type.cast(waitFor(current -> current.getClass() == type));
	}

	/**
	 * Polls the current screen every 50 ms for up to 10 s, then fails, naming the screen shown
	 * instead.
	 */
	static Displayable waitFor(Predicate<Displayable> test) throws Exception
	{
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50))
		{
			Displayable current = GameMidlet.display.getCurrent();
			if (current != null && test.test(current))
			{
				return current;
			}
		}
		throw new AssertionError("not shown; " + GameMidlet.display.getCurrent() + " is");
	}

	/**
	 * Sends a GET and drops the body, for requests that only make the server act, such as typing
	 * events.
	 */
	static void serve(String path) throws Exception
	{
		new URL("http://localhost:" + httpPort + path).openStream().close();
	}

	static <T extends Displayable> T show(T screen) throws Exception
	{
		GameMidlet.display.setCurrent(screen);
		waitFor(current -> current == screen);
		return screen;
	}

	// an empty screen, so that the next await sees a change
	static void leave() throws Exception
	{
		show(new Form(""));
	}

	// fires the command with that label of listener, on the screen shown
	static void press(Object listener, String label) throws Exception
	{
		for (Class<?> type = listener.getClass(); type != null; type = type.getSuperclass())
		{
			for (Field field : type.getDeclaredFields())
			{
				field.setAccessible(true);
				// Looks through the declared fields of the class and its superclasses. The first
				// non-null Command field with that label is fired straight through commandAction.
				if (field.getType() == Command.class && field.get(listener) != null && ((Command) field.get(listener)).getLabel().equals(label))
				{
					((CommandListener) listener).commandAction((Command) field.get(listener), GameMidlet.display.getCurrent());
					return;
				}
			}
		}
		throw new AssertionError("no command " + label);
	}

	static int indexOf(MenuScreen screen, String name)
	{
		return Arrays.asList(names(screen).split(";")).indexOf(name);
	}

	/**
	 * Collects itemText from 0 upward until ArrayIndexOutOfBoundsException, each name followed by
	 * ";", for example "Servers;Settings;". An empty menu gives "".
	 */
	static String names(MenuScreen screen)
	{
		String names = "";
		try
		{
			for (int i = 0; ; i++)
			{
				names += screen.itemText(i) + ";";
			}
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			return names;
		}
	}

	/**
	 * Finds only fields declared on the object's own class, not inherited ones.
	 */
	static Object field(Object object, String name) throws Exception
	{
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	// the channel view of the Lounge's channel at index, through the channel list
	static ChannelScreen openChannel(int index) throws Exception
	{
		start();
		leave();
		// Sets the Lounge as the current guild and runs ActionThread 13 directly, instead of going
		// through the server list.
		GameMidlet.currentGuild = new Guild(ListCodec.parse("[\"g1\",\"Lounge\"]"));
		new ActionThread(13).start();
		ItemListScreen list = await(ItemListScreen.class);
		list.selectGroup(index);
		press(list, "Select");
		return await(ChannelScreen.class);
	}
}
