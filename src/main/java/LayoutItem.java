/*
 * Base for positioned inline items: a position, a width, and drawing at a vertical offset.
 */
import javax.microedition.lcdui.Graphics;

public abstract class LayoutItem {

	int x;
	int y;

	abstract int getWidth();

	abstract void draw(Graphics g, int yOffset);
}
