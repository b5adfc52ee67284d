/*
 * A StyledText that carries a colour. withText copies the font's style and the colour onto new
 * text.
 */
import javax.microedition.lcdui.Font;

public final class ColoredText extends StyledText {

	int color;

	ColoredText(String text, Font font, int style, int color)
	{
		super(text, font, style);
		this.color = color;
	}

	final TextItem withText(String text)
	{
		return new ColoredText(text, this.font, this.font.getStyle(), this.color);
	}

	final int color()
	{
		return this.color;
	}
}
