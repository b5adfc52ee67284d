/*
 * Splits a message into a Vector of layout pieces: runs of text, single-space items, line-break
 * markers and, when enabled, emoji for known ":name:" codes. It records in hasEmoticons whether
 * any emoji was made.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextTokenizer {

	/**
	 * A shared marker for a newline, told apart by identity.
	 */
	static final Object LINE_BREAK = new Object();
	boolean hasEmoticons;
	private String text;
	private Font font;
	private boolean emoji;
	private boolean appendSpace;

	TextTokenizer(String text, Font font, boolean emoji, boolean appendSpace)
	{
		this.text = text;
		this.font = font;
		// Emoji are looked for only when a list of emoji names has been loaded.
		this.emoji = emoji && GameMidlet.emojiNames != null;
		this.appendSpace = appendSpace;
	}

	// words, single spaces, line breaks (a space when appendSpace) and known ":name:" emoji
	final Vector tokenize()
	{
		Vector items = new Vector();
		int start = 0;
		for (int i = 0; i < this.text.length(); i++)
		{
			char c = this.text.charAt(i);
			int end = i;
			Object item = null;
			if (c == '\n')
			{
				item = this.appendSpace ? new TextItem(" ", this.font) : LINE_BREAK;
			}
			else if (c == ' ')
			{
				item = new TextItem(" ", this.font);
			}
			else if (c == ':' && this.emoji && (end = this.text.indexOf(':', i + 1)) > i + 1)
			{
				item = this.findEmoji(this.text.substring(i + 1, end));
			}
			// A found token first flushes the text gathered since start, then i jumps to end: the
			// closing colon for an emoji, or i itself otherwise. Tracing "a :x: b" with x known
			// gives "a", " ", emoji, " ", "b". An unknown code yields null and stays inside the
			// text run, and "::" is never looked up.
			if (item != null)
			{
				if (start < i)
				{
					items.addElement(new TextItem(this.text.substring(start, i), this.font));
				}
				items.addElement(item);
				i = end;
				start = end + 1;
			}
		}
		if (start < this.text.length())
		{
			items.addElement(new TextItem(this.text.substring(start), this.font));
		}
		return items;
	}

	/**
	 * Returns an EmojiItem numbered by the first sublist whose indexOf finds name. It returns null
	 * when no sublist does or when building the item throws, and only a success sets hasEmoticons.
	 */
	private EmojiItem findEmoji(String name)
	{
		StringList names = GameMidlet.emojiNames;
		for (int i = 0; i < names.size; i++)
		{
			if (names.getSublist(i).indexOf(name) != -1)
			{
				try
				{
					EmojiItem item = new EmojiItem(i);
					this.hasEmoticons = true;
					return item;
				}
				catch (Exception e)
				{
					return null;
				}
			}
		}
		return null;
	}
}
