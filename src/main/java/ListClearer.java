/*
 * Marks every item in the vector read; each element must be a ListItem.
 */
import java.util.Vector;

public final class ListClearer {

	static void clear(Vector items)
	{
		for (int i = 0; i < items.size(); i++)
		{
			((ListItem) items.elementAt(i)).unread = false;
		}
	}
}
