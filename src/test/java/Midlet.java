import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

// starts the stand-in server and the MIDlet once for all tests, the file system under a temp home
final class Midlet
{
	static int httpPort;
	static Path home;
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
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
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
		System.setProperty("user.home", home.toString());
		Path jad = home.resolve("chat.jad");
		Files.writeString(jad, "MIDlet-Name: Chat\nMIDlet-Version: 1.0\nChat-Server: http://localhost:" + httpPort + "\nChat-Gateway: socket://localhost:" + gatewayPort + "\n");
		Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "--impl", "org.microemu.cldc.file.FileSystem", "--propertiesjad", jad.toString(), "GameMidlet"});
	}

	static int freePort() throws Exception
	{
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}

	// waits for the screen of that type to be shown
	static <T> T await(Class<T> type) throws Exception
	{
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50))
		{
			Displayable current = GameMidlet.display.getCurrent();
			if (type.isInstance(current))
			{
				return type.cast(current);
			}
		}
		throw new AssertionError("no " + type.getName() + " but " + GameMidlet.display.getCurrent());
	}

	static void serve(String path) throws Exception
	{
		new URL("http://localhost:" + httpPort + path).openStream().close();
	}
}
