/**
 * Parses bracketed list text into nested StringLists, keeping each string in its quoted, escaped
 * form. toKey builds such a quoted key from plain text.
 */
public final class ListCodec {

	private String text;
	private int position;

	private ListCodec(String text)
	{
		this.text = text;
		// Starts just after the first '['; with none, indexOf gives -1 and parsing starts at 0.
		this.position = text.indexOf('[') + 1;
	}

	static StringList parse(String text)
	{
		return new ListCodec(text).readList();
	}

	static String toKey(String text)
	{
		// null becomes the empty quoted key.
		StringBuffer key = new StringBuffer("\"");
		for (int i = 0; text != null && i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '"' || c == '\\')
			{
				key.append('\\');
			}
			key.append(c);
		}
		return key.append('"').toString();
	}

	private StringList readList()
	{
		StringList list = new StringList();
		while (this.position < this.text.length())
		{
			// Characters other than brackets and quotes, such as commas and spaces, are skipped.
			char c = this.text.charAt(this.position++);
			if (c == ']')
			{
				break;
			}
			if (c == '[')
			{
				list.addElement(this.readList());
			}
			else if (c == '"')
			{
				int start = this.position - 1;
				// A backslash skips the next character, so an escaped quote does not end the
				// string. Example: "a\"b" is kept whole, all six characters including the quotes.
				for (; this.text.charAt(this.position) != '"'; this.position++)
				{
					if (this.text.charAt(this.position) == '\\')
					{
						this.position++;
					}
				}
				list.addElement(this.text.substring(start, ++this.position));
			}
		}
		return list;
	}
}
