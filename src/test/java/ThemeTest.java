/*
 * Previews a theme carried by a message in the channel view, then answers the question shown on
 * leaving. Yes saves it as theme 4, Cancel stays in the view, and No restores the white background
 * and clears the preview data.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ThemeTest
{
	private ChannelScreen preview() throws Exception
	{
		ChannelScreen view = Midlet.openChannel(0);
		Midlet.press(view, "Preview theme");
		// The predicate ignores the screen and only waits for the theme data to arrive from the
		// server.
		Midlet.waitFor(current -> view.themeData != null);
		assertEquals(0x101820, Refresher.backgroundColor);
		Midlet.press(view, "Back");
		return view;
	}

	@Test
	public void previewThenYesKeepsTheTheme() throws Exception
	{
		preview();
		Midlet.press(Midlet.await(ThemeResetScreen.class), "Yes");
		Midlet.await(ItemListScreen.class);
		Settings.loadSettings();
		assertEquals(4, Settings.themeIndex);
		// Zeroed so that refresh must set the colour again from the saved theme index.
		Refresher.backgroundColor = 0;
		Refresher.refresh();
		assertEquals(0x101820, Refresher.backgroundColor);
		// Back to the first theme for later tests.
		Settings.themeIndex = 0;
		Settings.saveSettings();
		Refresher.refresh();
	}

	@Test
	public void previewThenCancelStaysThenNoRestores() throws Exception
	{
		ChannelScreen view = preview();
		Midlet.press(Midlet.await(ThemeResetScreen.class), "Cancel");
		Midlet.await(ChannelScreen.class);
		Midlet.press(view, "Back");
		Midlet.press(Midlet.await(ThemeResetScreen.class), "No");
		Midlet.await(ItemListScreen.class);
		assertEquals(0xffffff, Refresher.backgroundColor);
		assertEquals(null, view.themeData);
	}
}
