/*
 * Shows a channel's messages on a scrolling canvas, each as an author and time line over a wrapped
 * TextLayout, with a typing bar at the bottom built from GameMidlet.typingNames. Commands open a
 * reused TextBox for writing, send its text through ActionThread action 2, open the emoji picker,
 * or fetch and apply a theme named by a message through action 4. While a theme is applied, any
 * other command is held in pendingCommand and a ThemeResetScreen is shown first. run serves both
 * the inherited drag glide and the wait before the emoji picker opens.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class ChannelScreen extends ScrollCanvas implements CommandListener {

	/**
	 * Set by ActionThread action 4; while it is non-null, commands other than the theme command go
	 * through ThemeResetScreen.
	 */
	StringList themeData;
	/**
	 * The command held back while ThemeResetScreen is shown.
	 */
	Command pendingCommand;
	private Command backCommand;
	private Command writeCommand;
	private Command themeCommand;
	private Command sendCommand;
	private Command emojiCommand;
	private TextBox messageBox;
	private StringList messages;
	private TextLayout[] layouts;
	/**
	 * Theme file named by the last message that has one, or null.
	 */
	private String themeName;
	/**
	 * Tells run it was started for the emoji picker rather than for a glide.
	 */
	private boolean pickingEmoji;

	ChannelScreen()
	{
		this.backCommand = StringResources.get(2, Command.BACK, 1);
		this.writeCommand = StringResources.get(409, Command.SCREEN, 2);
		this.themeCommand = StringResources.get(411, Command.SCREEN, 3);
		this.sendCommand = StringResources.get(410, Command.OK, 1);
		this.emojiCommand = StringResources.get(310, Command.SCREEN, 2);
		this.addCommand(this.backCommand);
		this.addCommand(this.writeCommand);
		this.setCommandListener(this);
	}

	// each message: id, author, text, edited, forwarded, time, theme file name
	final void setMessages(StringList messages)
	{
		this.messages = messages;
		this.setTitle("#" + GameMidlet.selectedItem.name);
		this.layouts = new TextLayout[messages.size];
		this.themeName = null;
		for (int i = 0; i < messages.size; i++)
		{
			StringList message = messages.getSublist(i);
			// Wrapped 6 px narrower than the screen. Fields 3 and 4 count as set only when they
			// equal "1".
			this.layouts[i] = new TextLayout(message.get(2), GameMidlet.messageFont, this.getWidth() - 6, 2, false, "1".equals(message.get(3)), "1".equals(message.get(4)));
			// A later message in list order overwrites an earlier theme name.
			if (message.get(6).length() > 0)
			{
				this.themeName = message.get(6);
			}
		}
		// The theme command is offered only when some message names a theme.
		if (this.themeName == null)
		{
			this.removeCommand(this.themeCommand);
		}
		else
		{
			this.addCommand(this.themeCommand);
		}
		// Starts at the bottom. paint clamps this through updateScroll, so content shorter than
		// the screen shows from the top.
		this.scrollY = this.getMaxScroll();
	}

	protected final int getMaxScroll()
	{
		int height = GameMidlet.messageFont.getHeight();
		for (int i = 0; i < this.layouts.length; i++)
		{
			height += GameMidlet.authorFont.getHeight() + this.layouts[i].totalHeight;
		}
		return height - this.getHeight();
	}

	protected final void paint(Graphics g)
	{
		this.updateScroll();
		this.fillBackground(g, Refresher.backgroundColor);
		// Rows start scrollY above the top; rows outside the screen are drawn anyway and clipped.
		int y = -this.scrollY;
		for (int i = 0; i < this.layouts.length; i++)
		{
			StringList message = this.messages.getSublist(i);
			g.setFont(GameMidlet.authorFont);
			g.setColor(Refresher.labelColor);
			// Field 5 must parse as a long for TimeFormat, or paint throws.
			g.drawString(message.get(1) + " " + TimeFormat.format(Long.parseLong(message.get(5))), 2, y, Graphics.TOP | Graphics.LEFT);
			y += GameMidlet.authorFont.getHeight();
			this.layouts[i].drawLines(g, y);
			y += this.layouts[i].totalHeight;
		}
		if (!GameMidlet.typingNames.isEmpty())
		{
			// Names are joined with commas and followed by string 412, on a highlighted bar one
			// message line high at the bottom.
			StringBuffer names = new StringBuffer();
			for (int i = 0; i < GameMidlet.typingNames.size(); i++)
			{
				names.append(i == 0 ? "" : ", ").append(GameMidlet.typingNames.elementAt(i));
			}
			g.setFont(GameMidlet.messageFont);
			g.setColor(Refresher.highlightColor);
			g.fillRect(0, this.getHeight() - GameMidlet.messageFont.getHeight(), this.getWidth(), GameMidlet.messageFont.getHeight());
			g.setColor(Refresher.noteColor);
			g.drawString(names.append(StringResources.get(412)).toString(), 2, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
		}
		this.paintScrollBar(g);
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		// Commands from the message box are handled first; all others come from this canvas.
		if (displayable == this.messageBox)
		{
			if (command == this.sendCommand)
			{
				ActionThread thread = new ActionThread(2);
				thread.text = this.messageBox.getString();
				thread.start();
			}
			else if (command == this.emojiCommand)
			{
				this.pickingEmoji = true;
				new Thread(this).start();
			}
			else
			{
				// Back from the box shows this screen without reloading. editing stays true, so
				// the box and its text return on the next write.
				GameMidlet.showScreen(false);
			}
		}
		else if (this.themeData != null && command != this.themeCommand)
		{
			this.pendingCommand = command;
			GameMidlet.display.setCurrent(new ThemeResetScreen());
		}
		else if (command == this.backCommand)
		{
			GameMidlet.display.setCurrent(new ItemListScreen());
		}
		else if (command == this.writeCommand)
		{
			// A new box is made only when no edit is open, so a draft kept after back or a failed
			// send reappears.
			if (!GameMidlet.editing)
			{
				// 500 is the box's character limit.
				this.messageBox = new TextBox(StringResources.get(409), "", 500, TextField.ANY);
				this.messageBox.addCommand(this.sendCommand);
				this.messageBox.addCommand(this.emojiCommand);
				this.messageBox.addCommand(this.backCommand);
				this.messageBox.setCommandListener(this);
				GameMidlet.editing = true;
			}
			GameMidlet.display.setCurrent(this.messageBox);
		}
		else
		{
			// The only command left is the theme command, which fetches the theme named by
			// themeName.
			ActionThread thread = new ActionThread(4);
			thread.text = this.themeName;
			thread.start();
		}
	}

	// the picker opens over the message box once it is shown again (a command menu may still be in front)
	public final void run()
	{
		if (!this.pickingEmoji)
		{
			super.run();
			return;
		}
		// The flag is cleared before the wait, so a later glide thread runs the inherited glide.
		this.pickingEmoji = false;
		// Polls every 50 ms until the box is the current screen.
		while (GameMidlet.display.getCurrent() != this.messageBox)
		{
			Utils.sleep(50);
		}
		EmojiCanvas.show();
	}
}
