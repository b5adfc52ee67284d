/**
 * A channel entry with a key, a name and an unread flag that is set only by "1". toString marks
 * unread entries with a star, and getIcon shows the muted icon ahead of the unread one.
 */
public final class ListItem {

	String key;
	String name;
	boolean unread;

	ListItem(StringList entry)
	{
		this.key = entry.get(0);
		this.name = entry.get(1);
		this.unread = "1".equals(entry.get(2));
	}

	public final String toString()
	{
		return this.unread ? this.name + " *" : this.name;
	}

	final String getIcon()
	{
		if (FavoriteGuilds.isMuted(this.key))
		{
			return StringResources.get(414);
		}
		return this.unread ? StringResources.get(415) : null;
	}

	final void toggle()
	{
		this.unread = !this.unread;
	}
}
