import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Base canvas for vertical scrolling by keys, by drags, and by a slowing glide, with an optional
 * scroll bar. Subclasses supply getMaxScroll and call updateScroll and paintScrollBar from paint.
 * The handlers may push scrollY out of range; only painting clamps it.
 */
public abstract class ScrollCanvas extends Canvas implements Runnable {

	int scrollY;
	boolean dragged;
	private int pointerY;
	private int velocity;

	protected int getTopOffset()
	{
		return 0;
	}

	protected abstract int getMaxScroll();

	protected void updateScroll()
	{
		// Clamped to the top offset below the max, so content shorter than the screen stays at the
		// top.
		this.scrollY = Math.max(Math.min(this.scrollY, this.getMaxScroll()), this.getTopOffset());
	}

	protected void fillBackground(Graphics g, int color)
	{
		g.setColor(color);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
	}

	protected void paintScrollBar(Graphics g)
	{
		int range = this.getMaxScroll() - this.getTopOffset();
		// Counters.counterValue picks the bar mode.
		if (Counters.counterValue == 0 || (Counters.counterValue == 1 && range <= 0))
		{
			return;
		}
		range = Math.max(range, 0);
		int height = this.getHeight();
		// The bar shrinks as content grows: a 200 px screen with a 300 px range gives 200*200/500
		// = 80 px, placed at (200-80)*scrollY/300.
		int barHeight = height * height / (height + range);
		g.setColor(Refresher.labelColor);
		g.fillRect(this.getWidth() - 3, range == 0 ? 0 : (height - barHeight) * (this.scrollY - this.getTopOffset()) / range, 3, barHeight);
	}

	protected void keyPressed(int keyCode)
	{
		this.handleKey(keyCode);
	}

	protected void keyRepeated(int keyCode)
	{
		if (Flags.enabled)
		{
			this.keyPressed(keyCode);
		}
	}

	protected void handleKey(int keyCode)
	{
		int action = this.getGameAction(keyCode);
		if (action == UP || action == DOWN)
		{
			// Each key press moves a quarter of the screen height, 50 px on a 200 px screen.
			this.scrollY += (action == UP ? -this.getHeight() : this.getHeight()) / 4;
			this.repaint();
		}
	}

	protected void pointerPressed(int x, int y)
	{
		Utils.pressTime = System.currentTimeMillis();
		this.handlePointerPressed(x, y);
	}

	protected void pointerDragged(int x, int y)
	{
		// A drag starts only after more than 5 px of movement, so small jitter still counts as a
		// tap.
		if (this.dragged || Math.abs(y - this.pointerY) > 5)
		{
			this.dragged = true;
			// The last step becomes the glide's starting speed.
			this.velocity = this.pointerY - y;
			this.scrollY += this.velocity;
			this.pointerY = y;
			this.repaint();
		}
	}

	protected void pointerReleased(int x, int y)
	{
		this.handlePointerReleased(x, y);
	}

	protected void handlePointerPressed(int x, int y)
	{
		this.pointerY = y;
		this.dragged = false;
		this.velocity = 0;
	}

	protected void handlePointerReleased(int x, int y)
	{
		// A glide runs only after a drag with smooth scrolling on.
		if (this.dragged && Settings.smoothScroll)
		{
			new Thread(this).start();
		}
	}

	protected boolean isTapRelease(long pressTime)
	{
		// A tap is a release without a drag within 500 ms of the given press time.
		return !this.dragged && System.currentTimeMillis() - pressTime < 500;
	}

	// the glide after a drag, slowing down
	public void run()
	{
		while (this.velocity != 0)
		{
			this.scrollY += this.velocity;
			// Speed falls to three quarters every 40 ms: 20, 15, 11, 8, 6, 4, 3, 2, 1, then 0 by
			// integer division, and negative speeds fall the same way.
			this.velocity = this.velocity * 3 / 4;
			this.repaint();
			Utils.sleep(40);
		}
	}
}
