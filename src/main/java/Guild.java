/*
 * A guild's id and name from a server entry. channels is filled once loaded; findById scans
 * GameMidlet.guilds and returns null when nothing matches.
 */
import java.util.Vector;

public final class Guild {

	String id;
	String name;
	Vector channels;

	Guild(StringList entry)
	{
		this.id = entry.get(0);
		this.name = entry.get(1);
	}

	static Guild findById(String id)
	{
		for (int i = 0; i < GameMidlet.guilds.size(); i++)
		{
			Guild guild = (Guild) GameMidlet.guilds.elementAt(i);
			if (guild.id.equals(id))
			{
				return guild;
			}
		}
		return null;
	}
}
