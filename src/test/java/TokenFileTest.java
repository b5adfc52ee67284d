/*
 * Picks token files in the emulator's file browser and checks the token is read, trimmed and cut
 * to 200 characters. A message sent with it must be attributed by the server to that token's user,
 * and Back in a subfolder must return to the parent list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class TokenFileTest
{
	/**
	 * Selects an entry by its listed name, then waits for a different browser screen, the next
	 * folder level.
	 */
	private FileBrowserScreen open(FileBrowserScreen browser, String name) throws Exception
	{
		browser.selectGroup(Midlet.indexOf(browser, name));
		Midlet.press(browser, "Select");
		return (FileBrowserScreen) Midlet.waitFor(current -> current instanceof FileBrowserScreen && current != browser);
	}

	private FileBrowserScreen docs() throws Exception
	{
		Midlet.start();
		MenuScreen menu = Midlet.show(ScreenFactory.create(true));
		menu.selectGroup(Midlet.indexOf(menu, "Token file"));
		menu.keyPressed(menu.getKeyCode(Canvas.FIRE));
		return open(Midlet.await(FileBrowserScreen.class), "docs/");
	}

	private void read(String name) throws Exception
	{
		FileBrowserScreen docs = docs();
		// The folder is listed first, and the pic.png and Thumbs.db files created by Midlet.start
		// must not appear.
		assertEquals("sub/;a.txt;b.txt;", Midlet.names(docs));
		docs.selectGroup(Midlet.indexOf(docs, name));
		Midlet.press(docs, "Select");
		Midlet.await(MenuScreen.class);
	}

	@Test
	public void tokenFileIsReadTrimmedCutAndSent() throws Exception
	{
		read("a.txt");
		assertEquals("x".repeat(200), Settings.token);
		read("b.txt");
		assertEquals("alice-token", Settings.token);
		ChannelScreen view = Midlet.openChannel(1);
		Midlet.press(view, "Write");
		Midlet.await(TextBox.class).setString("signed");
		Midlet.press(view, "Send");
		Midlet.waitFor(current -> current == view);
		// Cleared so that later sends go without a token.
		Settings.token = null;
		String messages = ((StringList) Midlet.field(view, "messages")).serialize();
		// The server names the author from the Authorization header, so "alice" shows that the
		// token was sent.
		assertTrue(messages, messages.contains("\"alice\",\"signed\""));
	}

	@Test
	public void backGoesUpAFolder() throws Exception
	{
		FileBrowserScreen docs = docs();
		FileBrowserScreen sub = open(docs, "sub/");
		assertEquals("", Midlet.names(sub));
		Midlet.press(sub, "Back");
		Midlet.waitFor(current -> current == docs);
	}
}
