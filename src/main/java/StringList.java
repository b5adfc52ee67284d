/*
 * An ordered list whose entries are nested StringLists or strings stored in quoted,
 * backslash-escaped form, as ListCodec reads them. get unescapes, while add, set and indexOf
 * escape. serialize writes the list back in the same bracketed form.
 */
import java.util.Vector;

public final class StringList {

	/**
	 * Kept in step with elements by addElement and remove; set leaves it unchanged.
	 */
	int size;
	private Vector elements = new Vector();

	final String get(int index)
	{
		// An index past the end gives null; a negative index still throws.
		if (index >= this.size)
		{
			return null;
		}
		String key = (String) this.elements.elementAt(index);
		StringBuffer text = new StringBuffer();
		// Strips the outer quotes and drops each escaping backslash, so the key "a\\b" gives a\b.
		for (int i = 1; i < key.length() - 1; i++)
		{
			if (key.charAt(i) == '\\')
			{
				i++;
			}
			text.append(key.charAt(i));
		}
		return text.toString();
	}

	final StringList getSublist(int index)
	{
		return (StringList) this.elements.elementAt(index);
	}

	final void add(String text)
	{
		this.addElement(ListCodec.toKey(text));
	}

	final void addElement(Object element)
	{
		this.elements.addElement(element);
		this.size++;
	}

	final void set(int index, String text)
	{
		this.elements.setElementAt(ListCodec.toKey(text), index);
	}

	final void remove(int index)
	{
		this.elements.removeElementAt(index);
		this.size--;
	}

	final int indexOf(String text)
	{
		return this.indexOfKey(ListCodec.toKey(text));
	}

	final int indexOfKey(String key)
	{
		return this.elements.indexOf(key);
	}

	final int getInt(int index, int defaultValue)
	{
		// Any failure, whether a missing entry, null or non-numeric text, returns defaultValue.
		try
		{
			return Integer.parseInt(this.get(index));
		}
		catch (Exception e)
		{
			return defaultValue;
		}
	}

	final void setInt(int index, int value)
	{
		this.set(index, Integer.toString(value));
	}

	final void addInt(int value)
	{
		this.add(Integer.toString(value));
	}

	final String serialize()
	{
		StringBuffer text = new StringBuffer("[");
		for (int i = 0; i < this.size; i++)
		{
			Object element = this.elements.elementAt(i);
			// String entries are already quoted, so they are written as stored.
			text.append(i == 0 ? "" : ",").append(element instanceof StringList ? ((StringList) element).serialize() : element);
		}
		return text.append(']').toString();
	}
}
