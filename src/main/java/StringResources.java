/*
 * Loads numbered UI strings once, when the class is first used, from the strings.txt resource into
 * a table keyed by Integer. It hands them out as plain text or wrapped in an LCDUI Command.
 */
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;

public final class StringResources {

	private static Hashtable strings = new Hashtable();

	static
	{
		try
		{
			InputStream stream = StringResources.class.getResourceAsStream("/strings.txt");
			String text = Utils.decode(Utils.readBytes(stream, -1));
			stream.close();
			// Every line, the last one included, must end in '\n' and contain '='. Otherwise
			// substring throws and the catch ends loading with the entries parsed so far. For
			// example, "12=Back" stores 12 mapped to "Back".
			for (int start = 0, end; start < text.length(); start = end + 1)
			{
				end = text.indexOf('\n', start);
				String line = text.substring(start, end);
				int separator = line.indexOf('=');
				strings.put(Integer.valueOf(line.substring(0, separator)), line.substring(separator + 1));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	static String get(int id)
	{
		return (String) strings.get(new Integer(id));
	}

	static Command get(int id, int type, int priority)
	{
		return new Command(get(id), type, priority);
	}
}
