/*
 * A TextItem whose font takes the face and size of a given font but the given style; copies made
 * by withText keep that style.
 */
import javax.microedition.lcdui.Font;

public class StyledText extends TextItem {

	StyledText(String text, Font font, int style)
	{
		super(text, Font.getFont(font.getFace(), style, font.getSize()));
	}

	TextItem withText(String text)
	{
		return new StyledText(text, this.font, this.font.getStyle());
	}
}
