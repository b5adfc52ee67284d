/*
 * Holds the five colours the screens paint with, and sets them from the chosen theme source.
 */
import javax.microedition.lcdui.Display;

public final class Refresher {

	static int backgroundColor;
	static int textColor;
	static int labelColor;
	static int noteColor;
	static int highlightColor;
	/**
	 * Each row holds background, text, label, note and highlight, the order set stores them in.
	 */
	private static final int[][] themes =
	{
		{0xffffff, 0x000000, 0x2050a0, 0x808080, 0xc8d8f0},
		{0x202225, 0xdcddde, 0x7289da, 0x8e9297, 0x40444b},
		{0x0a1a3a, 0xe0e8ff, 0x80c0ff, 0x8090b0, 0x203a70}
	};

	// the colours of Settings.themeIndex: 0-2 built in, 3 the device's, 4 the "theme" store
	static void refresh()
	{
		if (Settings.themeIndex == 4)
		{
			// Record 1 of the "theme" store. A missing store gives an empty list, whose null
			// entries make apply throw.
			apply(EmojiItem.loadList("theme", 1));
		}
		else if (Settings.themeIndex == 3)
		{
			// The device gives no note colour, so its border colour serves as both label and note.
			Display display = GameMidlet.display;
			set(new int[] {display.getColor(Display.COLOR_BACKGROUND), display.getColor(Display.COLOR_FOREGROUND), display.getColor(Display.COLOR_BORDER), display.getColor(Display.COLOR_BORDER), display.getColor(Display.COLOR_HIGHLIGHTED_BACKGROUND)});
		}
		else
		{
			set(themes[Settings.themeIndex]);
		}
	}

	// a theme file: background, text, label, note and highlight colours as hex strings
	static void apply(StringList colors)
	{
		// Each entry is read as hex, so "2050a0" gives 0x2050a0. A bad entry throws before any
		// colour changes.
		int[] values = new int[5];
		for (int i = 0; i < values.length; i++)
		{
			values[i] = Integer.parseInt(colors.get(i), 16);
		}
		set(values);
	}

	private static void set(int[] colors)
	{
		backgroundColor = colors[0];
		textColor = colors[1];
		labelColor = colors[2];
		noteColor = colors[3];
		highlightColor = colors[4];
	}
}
