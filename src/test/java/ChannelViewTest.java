/*
 * Checks TextLayout line breaking, and that the Forwarded and (edited) labels appear only when
 * icons are shown. It also checks that a message sent from the channel view is fetched back into
 * its message list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class ChannelViewTest
{
	/**
	 * Reads the laid-out items by reflection and asserts that none runs past width. It renders
	 * each item as its line number (y divided by the font height) and its text, for example "0:one
	 * two|1:three|".
	 */
	private static String texts(TextLayout layout, int width) throws Exception
	{
		String texts = "";
		for (LayoutItem item : (LayoutItem[]) Midlet.field(layout, "lines"))
		{
			assertTrue(item.x + item.getWidth() <= width);
			texts += item.y / Font.getDefaultFont().getHeight() + ":" + ((TextItem) item).text + "|";
		}
		return texts;
	}

	@Test
	public void textWrapsSplitsKeepsBreaksAndMerges() throws Exception
	{
		Midlet.start();
		Font font = Font.getDefaultFont();
		assertEquals("0:one two|1:three|", texts(new TextLayout("one two\nthree", font, 500, 0, false, false, false), 500));
		String word = "abcdefghijklmnopqrstuvwxyz";
		// Two pixels wider than "one two ", so those words fit but "three" must wrap. The
		// 26-letter word is then too wide for a line and gets split.
		int width = font.stringWidth("one two ") + 2;
		String wrapped = texts(new TextLayout("one two three " + word, font, width, 0, false, false, false), width);
		assertTrue(wrapped, wrapped.startsWith("0:one two |1:three |2:abc"));
		// Removing the "n:" prefixes and separators must give back the whole word, so splitting
		// loses no letters.
		assertEquals(word, wrapped.substring(wrapped.indexOf("2:")).replaceAll("\\|?[0-9]+:|\\|", ""));
	}

	@Test
	public void editedAndForwardedLabelsOnlyWithShowIcons() throws Exception
	{
		Midlet.start();
		TextLayout.showIcons = true;
		TextLayout layout = new TextLayout("hi", Font.getDefaultFont(), 500, 0, false, true, true);
		assertEquals("0:Forwarded|1:hi |1:(edited)|", texts(layout, 500));
		assertEquals(Refresher.labelColor, ((ColoredText) ((LayoutItem[]) Midlet.field(layout, "lines"))[0]).color);
		TextLayout.showIcons = false;
		assertEquals("0:hi|", texts(new TextLayout("hi", Font.getDefaultFont(), 500, 0, false, true, true), 500));
		// Restored because showIcons is static and read by other tests.
		TextLayout.showIcons = true;
	}

	@Test
	public void sentMessageComesBackInTheView() throws Exception
	{
		ChannelScreen view = Midlet.openChannel(1);
		Midlet.press(view, "Write");
		Midlet.await(TextBox.class).setString("hello there");
		Midlet.press(view, "Send");
		Midlet.await(ChannelScreen.class);
		String messages = ((StringList) Midlet.field(view, "messages")).serialize();
		// The server stores a sent message with "0" for both its edited and forwarded flags.
		assertTrue(messages, messages.contains(",\"hello there\",\"0\",\"0\","));
		Midlet.press(view, "Back");
		Midlet.await(ItemListScreen.class);
		GameMidlet.showScreen(false);
		Midlet.await(ChannelScreen.class);
	}
}
