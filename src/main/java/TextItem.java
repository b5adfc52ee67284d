/*
 * One run of text for a layout: it measures its width with its font, tells when it holds only
 * whitespace, and can copy itself with new text. It draws at its position moved down by yOffset,
 * in the colour that color() returns.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextItem extends LayoutItem {

	String text;
	Font font;

	TextItem(String text, Font font)
	{
		this.text = text;
		this.font = font;
	}

	final int getWidth()
	{
		return this.font.stringWidth(this.text);
	}

	final boolean isBlank()
	{
		return this.text.trim().length() == 0;
	}

	TextItem withText(String text)
	{
		return new TextItem(text, this.font);
	}

	int color()
	{
		return Refresher.textColor;
	}

	final void draw(Graphics g, int yOffset)
	{
		g.setColor(this.color());
		g.setFont(this.font);
		g.drawString(this.text, this.x, this.y + yOffset, Graphics.TOP | Graphics.LEFT);
	}
}
