import java.util.Vector;

public final class Guild {

	String id;
	String name;
	Vector filter;

	Guild(StringList entry)
	{
		this.id = entry.get(0);
		this.name = entry.get(1);
	}

	static Guild findById(String id)
	{
		for (int i = 0; i < GameMidlet.session.size(); i++)
		{
			Guild guild = (Guild) GameMidlet.session.elementAt(i);
			if (guild.id.equals(id))
			{
				return guild;
			}
		}
		return null;
	}
}
