/*
 * Follows the emoji flow from the message box. Setup downloads the list and sheets into the emoji
 * record store, and the picker inserts codes into the box. A layout then turns a known code into
 * an emoji and leaves an unknown one as text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class EmojiTest
{
	@Test
	public void setupDownloadsThenPickerInsertsAndMessagesShowEmoji() throws Exception
	{
		ChannelScreen view = Midlet.openChannel(0);
		Midlet.press(view, "Write");
		TextBox box = Midlet.await(TextBox.class);
		box.setString("");
		Midlet.press(view, "Emoji");
		Midlet.await(EmojiSetupScreen.class);
		EmojiCanvas picker = Midlet.await(EmojiCanvas.class);
		// These counts come from the emoji rows in the server's data file.
		assertEquals(6, ((StringList) Midlet.field(picker, "emojiSet")).size);
		RecordStore store = RecordStore.openRecordStore("emoji", false);
		assertEquals(3, store.getNumRecords());
		store.closeRecordStore();
		// FIRE picks the first emoji, RIGHT moves to the next one and FIRE picks that too,
		// appending both codes to the box.
		picker.keyPressed(picker.getKeyCode(Canvas.FIRE));
		picker.keyPressed(picker.getKeyCode(Canvas.RIGHT));
		picker.keyPressed(picker.getKeyCode(Canvas.FIRE));
		assertEquals(":smiley::heart:", box.getString());
		Midlet.press(picker, "Back");
		Midlet.await(TextBox.class);
		TextLayout layout = new TextLayout(":heart: :nope:", Font.getDefaultFont(), 500, 0, false, false, false);
		LayoutItem[] items = (LayoutItem[]) Midlet.field(layout, "lines");
		assertTrue(items[0] instanceof EmojiItem);
		// ":nope:" matches no emoji name, so it stays a plain text item at the end.
		assertEquals(":nope:", ((TextItem) items[items.length - 1]).text);
	}
}
