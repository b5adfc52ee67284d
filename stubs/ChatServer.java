// Stand-in for the chat server, which can't be had here: a small working replacement.
// HTTP on the first port (default 8080) for the client's requests, answers in ListCodec's
// bracketed list text; a line-based socket gateway on the second (default 8081) that sends
// "channel TAB user id TAB user name" when someone types. Data comes from stubs/data.txt and
// what clients post is kept in memory. Run: java stubs/ChatServer.java [httpPort] [gatewayPort]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class ChatServer
{
	static final List<String[]> rows = new ArrayList<>();
	static final Map<String, Integer> readCounts = new HashMap<>();
	static final List<OutputStream> gatewayClients = new ArrayList<>();

	public static void main(String[] args) throws Exception
	{
		Path data = Path.of(System.getProperty("chat.data", "stubs/data.txt"));
		long time = System.currentTimeMillis() - 3600000;
		for (String line : Files.readAllLines(data))
		{
			String[] row = line.split("\t", -1);
			if (row[0].equals("message"))
			{
				row = message(row[1], row[2], row[3], row[4], row[5], time += 60000, row[6]);
			}
			rows.add(row);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", args.length > 0 ? Integer.parseInt(args[0]) : 8080), 0);
		server.createContext("/", ChatServer::handle);
		server.start();
		ServerSocket gateway = new ServerSocket(args.length > 1 ? Integer.parseInt(args[1]) : 8081);
		while (true)
		{
			Socket client = gateway.accept();
			synchronized (gatewayClients)
			{
				gatewayClients.add(client.getOutputStream());
			}
		}
	}

	static String[] message(String channel, String author, String text, String edited, String forwarded, long time, String theme)
	{
		return new String[] {"message", channel, Integer.toString(rows.size()), author, text, edited, forwarded, Long.toString(time), theme};
	}

	static synchronized void handle(HttpExchange exchange)
	{
		try
		{
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&"))
			{
				String[] parts = pair.split("=", 2);
				query.put(parts[0], URLDecoder.decode(parts.length > 1 ? parts[1] : "", StandardCharsets.UTF_8));
			}
			String path = exchange.getRequestURI().getPath();
			byte[] body = path.equals("/emoji/sheet") ? sheet(Integer.parseInt(query.get("n"))) : answer(path, query, exchange);
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null)
			{
				exchange.getResponseBody().write(body);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		exchange.close();
	}

	static byte[] answer(String path, Map<String, String> query, HttpExchange exchange) throws Exception
	{
		StringBuilder list = new StringBuilder("[");
		String channel = query.get("channel");
		if (path.equals("/messages") && exchange.getRequestMethod().equals("POST"))
		{
			String token = exchange.getRequestHeaders().getFirst("Authorization");
			String author = "guest";
			for (String[] row : rows)
			{
				if (row[0].equals("user") && row[3].equals(token))
				{
					author = row[2];
				}
			}
			rows.add(message(channel, author, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "0", "0", System.currentTimeMillis(), ""));
			return new byte[0];
		}
		if (path.equals("/typing"))
		{
			for (String[] row : rows)
			{
				if (row[0].equals("user") && row[2].equals(query.get("user")))
				{
					type(channel + "\t" + row[1] + "\t" + row[2] + "\n");
					return new byte[0];
				}
			}
			return null;
		}
		if (path.equals("/messages"))
		{
			List<String[]> messages = select("message", 1, channel);
			readCounts.put(channel, messages.size());
			int limit = Integer.parseInt(query.getOrDefault("limit", "50"));
			for (String[] row : messages.subList(Math.max(0, messages.size() - limit), messages.size()))
			{
				append(list, row, 2);
			}
		}
		else if (path.equals("/guilds"))
		{
			for (String[] row : select("guild", 0, "guild"))
			{
				append(list, row, 1);
			}
		}
		else if (path.equals("/channels"))
		{
			for (String[] row : select("channel", 1, query.get("guild")))
			{
				int count = select("message", 1, row[2]).size();
				append(list, new String[] {row[2], row[3], count > readCounts.getOrDefault(row[2], 0) ? "1" : "0"}, 0);
			}
		}
		else if (path.equals("/emoji"))
		{
			for (String[] row : select("emoji", 0, "emoji"))
			{
				append(list, row, 1);
			}
		}
		else if (path.equals("/theme") && !select("theme", 1, query.get("name")).isEmpty())
		{
			String[] row = select("theme", 1, query.get("name")).get(0);
			list.append(quoted(row, 2));
		}
		else
		{
			return null;
		}
		return list.append("]").toString().getBytes(StandardCharsets.UTF_8);
	}

	static List<String[]> select(String kind, int column, String value)
	{
		List<String[]> found = new ArrayList<>();
		for (String[] row : rows)
		{
			if (row[0].equals(kind) && row[column].equals(value))
			{
				found.add(row);
			}
		}
		return found;
	}

	static void append(StringBuilder list, String[] row, int from)
	{
		list.append(list.length() > 1 ? ",[" : "[").append(quoted(row, from)).append("]");
	}

	static String quoted(String[] row, int from)
	{
		StringBuilder text = new StringBuilder();
		for (int i = from; i < row.length; i++)
		{
			text.append(i > from ? ",\"" : "\"").append(row[i].replace("\\", "\\\\").replace("\"", "\\\"")).append("\"");
		}
		return text.toString();
	}

	static void type(String line)
	{
		synchronized (gatewayClients)
		{
			gatewayClients.removeIf(client ->
			{
				try
				{
					client.write(line.getBytes(StandardCharsets.UTF_8));
					client.flush();
					return false;
				}
				catch (Exception e)
				{
					return true;
				}
			});
		}
	}

	// sheet n: a strip of 45 cells of 16 px, each emoji drawn as a plain coloured face
	static byte[] sheet(int n) throws Exception
	{
		int count = select("emoji", 0, "emoji").size();
		BufferedImage image = new BufferedImage(45 * 16, 16, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		for (int i = n * 45; i < Math.min(count, n * 45 + 45); i++)
		{
			int x = i % 45 * 16;
			g.setColor(Color.getHSBColor(i * 0.17f, 0.8f, 0.95f));
			g.fillOval(x + 1, 1, 14, 14);
			g.setColor(Color.BLACK);
			g.fillRect(x + 5, 5, 2, 2);
			g.fillRect(x + 9, 5, 2, 2);
			g.drawArc(x + 4, 6, 8, 6, 200, 140);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
