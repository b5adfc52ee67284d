import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A canvas menu of rows, each {text, value, icon, indicator}, with selection by keys or taps.
 */
public class MenuScreen extends ScrollCanvas {

	Command menuSelectCommand;
	Command menuBackCommand;
	private CommandListener listener;
	private Vector items = new Vector();
	private int selected;
	private boolean withIndicators;
	private boolean withValues;

	MenuScreen(String title)
	{
		this(title, true, false, false);
	}

	MenuScreen(String title, boolean withBack, boolean withIndicators, boolean withValues)
	{
		this.setTitle(title);
		this.withIndicators = withIndicators;
		this.withValues = withValues;
		this.menuSelectCommand = StringResources.get(404, Command.ITEM, 0);
		if (withBack)
		{
			this.menuBackCommand = StringResources.get(2, Command.BACK, 1);
			this.addCommand(this.menuBackCommand);
		}
	}

	public void setCommandListener(CommandListener listener)
	{
		super.setCommandListener(listener);
		// The listener is kept as well, because fire calls it directly.
		this.listener = listener;
	}

	final void addItem(String text, Image icon)
	{
		this.addItem(text, null, icon, null);
	}

	final void addItem(String text, String value, Image icon, String indicator)
	{
		// paint relies on this index order: text, value, icon, indicator.
		this.items.addElement(new Object[] {text, value, icon, indicator});
		this.repaint();
	}

	final void setItem(int index, String text, String value, Image icon, String indicator)
	{
		this.items.setElementAt(new Object[] {text, value, icon, indicator}, index);
		this.repaint();
	}

	final void clearItems()
	{
		this.items.removeAllElements();
		// Selection and scroll are reset too, so an old index cannot point past the new rows.
		this.selected = 0;
		this.scrollY = 0;
	}

	final int selectedIndex()
	{
		// Returns -1 on an empty menu, so callers must check before using it as an index.
		return this.items.isEmpty() ? -1 : this.selected;
	}

	final String itemText(int index)
	{
		return (String) ((Object[]) this.items.elementAt(index))[0];
	}

	/**
	 * Scrolls just far enough to show the row. With 20 px rows and a 100 px screen at scrollY 0,
	 * index 6 sets scrollY to 140 - 100 = 40.
	 */
	final void selectGroup(int index)
	{
		this.selected = index;
		int top = index * this.rowHeight();
		if (top < this.scrollY)
		{
			this.scrollY = top;
		}
		else if (top + this.rowHeight() > this.scrollY + this.getHeight())
		{
			this.scrollY = top + this.rowHeight() - this.getHeight();
		}
		this.repaint();
	}

	private int rowHeight()
	{
		// Values add a second text line, icons can raise the row to their size, and 4 px is added.
		// For example, font 14 with 24 px icons gives 28.
		int textHeight = Font.getDefaultFont().getHeight() * (this.withValues ? 2 : 1);
		return Math.max(textHeight, Settings.showMenuIcons ? Settings.iconSize : 0) + 4;
	}

	private void fire()
	{
		if (!this.items.isEmpty())
		{
			this.listener.commandAction(this.menuSelectCommand, this);
		}
	}

	protected final int getMaxScroll()
	{
		// Negative when all rows fit on screen.
		return this.items.size() * this.rowHeight() - this.getHeight();
	}

	protected void keyPressed(int keyCode)
	{
		int action = this.getGameAction(keyCode);
		if (action == UP && this.selected > 0)
		{
			this.selectGroup(this.selected - 1);
		}
		else if (action == DOWN && this.selected < this.items.size() - 1)
		{
			this.selectGroup(this.selected + 1);
		}
		else if (action == FIRE)
		{
			this.fire();
		}
		else
		{
			this.handleKey(keyCode);
		}
	}

	protected void handlePointerPressed(int x, int y)
	{
		super.handlePointerPressed(x, y);
		// A tap below the last row changes nothing.
		int index = (y + this.scrollY) / this.rowHeight();
		if (index < this.items.size())
		{
			this.selected = index;
			this.repaint();
		}
	}

	protected void handlePointerReleased(int x, int y)
	{
		// A tap selects on press and fires on release. Anything else goes to the inherited release
		// handling.
		if (this.isTapRelease(Utils.pressTime))
		{
			this.fire();
		}
		else
		{
			super.handlePointerReleased(x, y);
		}
	}

	protected void paint(Graphics g)
	{
		this.updateScroll();
		this.fillBackground(g, Refresher.backgroundColor);
		Font font = Font.getDefaultFont();
		g.setFont(font);
		int row = this.rowHeight();
		for (int i = 0; i < this.items.size(); i++)
		{
			Object[] item = (Object[]) this.items.elementAt(i);
			// Rows sit at index times rowHeight, the same grid that selectGroup and the pointer
			// code use.
			int y = i * row - this.scrollY;
			if (i == this.selected)
			{
				g.setColor(Refresher.highlightColor);
				g.fillRect(0, y, this.getWidth(), row);
			}
			int x = 2;
			if (item[2] != null)
			{
				g.drawImage((Image) item[2], x, y + row / 2, Graphics.LEFT | Graphics.VCENTER);
				x += ((Image) item[2]).getWidth() + 4;
			}
			g.setColor(Refresher.textColor);
			g.drawString((String) item[0], x, y + 2, Graphics.TOP | Graphics.LEFT);
			if (this.withValues && item[1] != null)
			{
				g.setColor(Refresher.noteColor);
				g.drawString((String) item[1], x, y + 2 + font.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
			if (this.withIndicators && item[3] != null)
			{
				g.setColor(Refresher.labelColor);
				g.drawString((String) item[3], this.getWidth() - 5, y + 2, Graphics.TOP | Graphics.RIGHT);
			}
		}
		this.paintScrollBar(g);
	}
}
