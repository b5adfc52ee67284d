/*
 * Inserts text into the TextBox being shown, at the caret when position is -1. It returns the
 * index just after the inserted text, so further inserts can follow it.
 */
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

public final class TextInserter {

	static int insert(Displayable screen, String text, int position)
	{
		TextBox box = (TextBox) screen;
		if (position == -1)
		{
			position = box.getCaretPosition();
		}
		box.insert(text, position);
		return position + text.length();
	}
}
