/*
 * Two-level settings menu: the main list has six entries, where the first four open groups of
 * editable values and the last two open help and info screens. Values live in currentValues,
 * copied from Settings and a few other classes when the screen is built. They change with left and
 * right keys, by Select cycling small ranges, or through a numeric TextBox. The parallel arrays
 * labels, icons, valueOptions, currentValues and maxValues are all indexed by [group][item] and
 * must keep the same shape. Only the apply command writes values back, saves them and rebuilds
 * affected state; the main-menu back command leaves without writing.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class SettingsScreen extends MenuScreen implements CommandListener {

	private Command backCommand;
	private Command applyCommand;
	private Command okCommand;
	private String[] menuTitles;
	/**
	 * Per item, images indexed by the item's current value; getIcon falls back to the first image
	 * when the value is past the end.
	 */
	private Image[][][] icons;
	private String[][] labels;
	/**
	 * Per item, display text indexed by the current value; null means no value text, and values
	 * past the end are shown as numbers.
	 */
	private String[][][] valueOptions;
	/**
	 * Working copies edited on this screen; booleans are held as 0 or 1 and reach Settings only on
	 * apply.
	 */
	public int[][] currentValues;
	/**
	 * True while a group's items are listed; arrow keys and the submenu select path act only then.
	 */
	private boolean inSubMenu;
	private int currentGroup;
	/**
	 * Screen to show after the numeric TextBox closes; static, and cleared once used.
	 */
	private static SettingsScreen returnScreen;
	/**
	 * Highest value per item: adjustValue wraps between 0 and it, Select cycles items whose limit
	 * is 1 to 4, and larger limits open a numeric TextBox sized to the limit's digit count.
	 */
	private static final int[][] maxValues = new int[][]
	{
		new int[] {4, 2, 2, 1, 1, 1, 1, 1, 2},
		new int[] {1, 10000, 3, 2, 255, 1, 1, 2},
		new int[] {100, 1, 1, 1, 1, 1, 2, 2, 1, 1},
		new int[] {1, 1, 1, 1, 1, 1}
	};

	SettingsScreen()
	{
		super(StringResources.get(158), false, false, true);
		this.setCommandListener(this);
		// Back from a group to the main menu; apply and backCommand, both of BACK type, are
		// offered on the main menu instead.
		this.menuBackCommand = StringResources.get(2, Command.BACK, 0);
		this.applyCommand = StringResources.get(195, Command.BACK, 0);
		this.okCommand = StringResources.get(58, Command.OK, 0);
		this.backCommand = StringResources.get(197, Command.BACK, 1);
		this.menuTitles = new String[]
		{
			StringResources.get(232),
			StringResources.get(233),
			StringResources.get(234),
			StringResources.get(235),
			StringResources.get(206),
			StringResources.get(328)
		};
		this.labels = new String[][]
		{
			new String[] {StringResources.get(159), StringResources.get(170), StringResources.get(174), StringResources.get(188), StringResources.get(374), StringResources.get(169), StringResources.get(212), StringResources.get(307), StringResources.get(385)},
			new String[] {StringResources.get(176), StringResources.get(177), StringResources.get(178), StringResources.get(182), StringResources.get(187), StringResources.get(168), StringResources.get(293), StringResources.get(298)},
			new String[] {StringResources.get(175), StringResources.get(223), StringResources.get(166), StringResources.get(167), StringResources.get(192), StringResources.get(194), StringResources.get(243), StringResources.get(270), StringResources.get(337), StringResources.get(321)},
			new String[] {StringResources.get(214), StringResources.get(215), StringResources.get(216), StringResources.get(221), StringResources.get(222), StringResources.get(316)}
		};
		this.icons = new Image[][][]
		{
			new Image[][]
			{
				new Image[] {GameMidlet.screenCache.themeIcon0, GameMidlet.screenCache.themeIcon1, GameMidlet.screenCache.themeIcon2, GameMidlet.screenCache.themeIcon3, GameMidlet.screenCache.themeIcon4},
				new Image[] {GameMidlet.screenCache.fontSizeIcon0, GameMidlet.screenCache.fontSizeIcon1, GameMidlet.screenCache.fontSizeIcon2},
				new Image[] {GameMidlet.screenCache.fontSizeIcon0, GameMidlet.screenCache.fontSizeIcon1, GameMidlet.screenCache.fontSizeIcon2},
				new Image[] {GameMidlet.screenCache.smoothScrollOffIcon, GameMidlet.screenCache.smoothScrollOnIcon},
				new Image[] {GameMidlet.screenCache.clockIcon},
				new Image[] {GameMidlet.screenCache.repeatKeysOffIcon, GameMidlet.screenCache.repeatKeysOnIcon},
				new Image[] {GameMidlet.screenCache.autoSaveIcon},
				new Image[] {GameMidlet.screenCache.showIconsIcon},
				new Image[] {null}
			},
			new Image[][]
			{
				new Image[] {GameMidlet.screenCache.colorsIcon},
				new Image[] {GameMidlet.screenCache.colorIndexIcon},
				new Image[] {GameMidlet.screenCache.paletteAIcon0, GameMidlet.screenCache.paletteAIcon1, GameMidlet.screenCache.paletteAIcon2, GameMidlet.screenCache.paletteAIcon3},
				new Image[] {GameMidlet.screenCache.paletteBIcon0, GameMidlet.screenCache.paletteBIcon1, GameMidlet.screenCache.paletteBIcon2},
				new Image[] {GameMidlet.screenCache.iconSizeIcon},
				new Image[] {GameMidlet.screenCache.menuIconsIcon},
				new Image[] {GameMidlet.screenCache.colorsIcon},
				new Image[] {GameMidlet.screenCache.emojiModeIcon}
			},
			new Image[][]
			{
				new Image[] {GameMidlet.screenCache.optionIcon},
				new Image[] {GameMidlet.screenCache.keepChannelsIcon},
				new Image[] {GameMidlet.screenCache.hintsIcon},
				new Image[] {GameMidlet.screenCache.counterIcon},
				new Image[] {GameMidlet.screenCache.timerIcon},
				new Image[] {GameMidlet.screenCache.aboutIcon},
				new Image[] {GameMidlet.screenCache.counterValueIcon},
				new Image[] {GameMidlet.screenCache.fontScaleIcon},
				new Image[] {GameMidlet.screenCache.flagIcon},
				new Image[] {GameMidlet.screenCache.scoreIcon}
			},
			new Image[][]
			{
				new Image[] {GameMidlet.screenCache.optionIcon},
				new Image[] {GameMidlet.screenCache.musicIcon},
				new Image[] {GameMidlet.screenCache.notificationsIcon},
				new Image[] {GameMidlet.screenCache.ledFlashIcon},
				new Image[] {GameMidlet.screenCache.keyLockIcon},
				new Image[] {GameMidlet.screenCache.bigTextIcon}
			}
		};
		// Shared two-text array for every 0/1 item, so index 0 shows the false state and index 1
		// the true state.
		String[] onOff = new String[] {StringResources.get(236), StringResources.get(237)};
		this.valueOptions = new String[][][]
		{
			new String[][]
			{
				new String[] {StringResources.get(160), StringResources.get(161), StringResources.get(162), StringResources.get(342), StringResources.get(343)},
				new String[] {StringResources.get(171), StringResources.get(172), StringResources.get(173)},
				new String[] {StringResources.get(171), StringResources.get(172), StringResources.get(173)},
				new String[] {StringResources.get(189), StringResources.get(190)},
				null,
				onOff,
				onOff,
				onOff,
				new String[] {StringResources.get(236), StringResources.get(386), StringResources.get(237)}
			},
			new String[][]
			{
				new String[] {"PNG", "JPEG"},
				new String[] {"0"},
				new String[] {StringResources.get(184), StringResources.get(179), StringResources.get(180), StringResources.get(181)},
				new String[] {StringResources.get(183), StringResources.get(185), StringResources.get(186)},
				new String[] {StringResources.get(236)},
				onOff,
				onOff,
				new String[] {StringResources.get(236), StringResources.get(299), StringResources.get(300)}
			},
			new String[][]
			{
				new String[] {"0"},
				onOff,
				onOff,
				onOff,
				onOff,
				null,
				new String[] {StringResources.get(236), StringResources.get(244), StringResources.get(245)},
				new String[] {StringResources.get(236), StringResources.get(276), StringResources.get(277)},
				onOff,
				onOff
			},
			new String[][]
			{
				onOff,
				onOff,
				onOff,
				onOff,
				onOff,
				onOff
			}
		};
		// Group 0 item 4 and group 2 item 5 hold 0 because selecting them opens TimeSettingsForm
		// and AboutScreen instead of editing a value.
		this.currentValues = new int[][]
		{
			new int[] {Settings.themeIndex, Settings.messageFontSize, Settings.authorFontSize, Settings.smoothScroll ? 1 : 0, 0, Settings.repeatKeys ? 1 : 0, Settings.autoSave ? 1 : 0, TextLayout.showIcons ? 1 : 0, Settings.scoreLimit},
			new int[] {Settings.hideTips ? 1 : 0, Settings.colorIndex, Settings.paletteA, Settings.paletteB, Settings.iconSize, Settings.showMenuIcons ? 1 : 0, Settings.highContrast ? 1 : 0, TextLayout.emojiMode},
			new int[] {Settings.messageLimit, Settings.keepChannels ? 1 : 0, Settings.showHints ? 1 : 0, Settings.showCounter ? 1 : 0, Settings.showTimer ? 1 : 0, 0, Counters.counterValue, Settings.fontScale, Flags.enabled ? 1 : 0, Settings.showScore ? 1 : 0},
			new int[] {Settings.soundEffects ? 1 : 0, Settings.music ? 1 : 0, Settings.notifications ? 1 : 0, Settings.ledFlash ? 1 : 0, Settings.keyLock ? 1 : 0, Settings.bigText ? 1 : 0}
		};
		// Called last because it fills the list from menuTitles and screenCache icons.
		this.showMainMenu();
	}

	/**
	 * Example: the message limit item has options {"0"}, so a value of 20 shows "20", while the
	 * theme item with value 2 shows its third text.
	 */
	private String getValueText(int index)
	{
		String[] options = this.valueOptions[this.currentGroup][index];
		int currentValue = this.currentValues[this.currentGroup][index];
		if (options == null)
		{
			return null;
		}
		if (options.length > currentValue)
		{
			return options[currentValue];
		}
		return Integer.toString(currentValue);
	}

	private Image getIcon(int index)
	{
		Image[] icons = this.icons[this.currentGroup][index];
		int currentValue = this.currentValues[this.currentGroup][index];
		if (icons.length > currentValue)
		{
			return icons[currentValue];
		}
		return icons[0];
	}

	public final void refreshItem(int index)
	{
		this.setItem(index, this.labels[this.currentGroup][index], this.getValueText(index), this.getIcon(index), null);
	}

	/**
	 * Wraps instead of clamping: the theme item with limit 4 goes from 4 to 0 on +1 and from 0 to
	 * 4 on -1.
	 */
	private void adjustValue(int delta)
	{
		int selectedIndex = this.selectedIndex();
		this.currentValues[this.currentGroup][selectedIndex] += delta;
		int limit = maxValues[this.currentGroup][selectedIndex];
		if (this.currentValues[this.currentGroup][selectedIndex] < 0)
		{
			this.currentValues[this.currentGroup][selectedIndex] = limit;
		}
		else if (this.currentValues[this.currentGroup][selectedIndex] > limit)
		{
			this.currentValues[this.currentGroup][selectedIndex] = 0;
		}
		this.refreshItem(selectedIndex);
	}

	/**
	 * Restores the main list: swaps the group back command for apply and backCommand, clears
	 * inSubMenu, lists the six entries, then passes currentGroup to selectGroup.
	 */
	private void showMainMenu()
	{
		this.setTitle(StringResources.get(158));
		this.removeCommand(this.menuBackCommand);
		this.addCommand(this.applyCommand);
		this.addCommand(this.backCommand);
		this.inSubMenu = false;
		this.clearItems();
		this.addItem(this.menuTitles[0], GameMidlet.screenCache.generalIcon);
		this.addItem(this.menuTitles[1], GameMidlet.screenCache.colorsIcon);
		this.addItem(this.menuTitles[2], GameMidlet.screenCache.displayIcon);
		this.addItem(this.menuTitles[3], GameMidlet.screenCache.soundIcon);
		this.addItem(this.menuTitles[4], GameMidlet.screenCache.helpIcon);
		this.addItem(this.menuTitles[5], GameMidlet.screenCache.infoIcon);
		this.selectGroup(this.currentGroup);
	}

	public final void handleKey(int keyCode)
	{
		if (!this.inSubMenu)
		{
			return;
		}
		// Left and right come from getGameAction, so the device's mapping of keys to game actions
		// decides which keys adjust.
		switch (this.getGameAction(keyCode))
		{
			case Canvas.LEFT:
				this.adjustValue(-1);
				return;
			case Canvas.RIGHT:
				this.adjustValue(1);
				return;
			default:
				return;
		}
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		if (command == this.menuSelectCommand)
		{
			int selectedIndex = this.selectedIndex();
			if (this.inSubMenu)
			{
				// These two items open their own screens and hold no value here.
				if (this.currentGroup == 2 && selectedIndex == 5)
				{
					GameMidlet.display.setCurrent(new AboutScreen());
					return;
				}
				if (this.currentGroup == 0 && selectedIndex == 4)
				{
					GameMidlet.display.setCurrent(new TimeSettingsForm());
					return;
				}
				// Limits from 1 to 4 step by one with wrap-around, so Select cycles through the
				// choices without a text box.
				int limit = maxValues[this.currentGroup][selectedIndex];
				if (limit != 0 && limit < 5)
				{
					this.adjustValue(1);
					return;
				}
				returnScreen = this;
				// Width is the limit's digit count: 100 allows 3 digits and 10000 allows 5.
				int maxChars = limit == 0 ? 10 : Integer.toString(limit).length();
				TextBox textBox = new TextBox(this.labels[this.currentGroup][selectedIndex], Integer.toString(this.currentValues[this.currentGroup][selectedIndex]), maxChars, TextField.NUMERIC);
				textBox.addCommand(this.okCommand);
				textBox.addCommand(this.backCommand);
				textBox.setCommandListener(this);
				GameMidlet.display.setCurrent(textBox);
				return;
			}
			// On the main menu entries 4 and 5 open help and info; 0 to 3 open the matching group.
			if (selectedIndex == 4)
			{
				GameMidlet.display.setCurrent(new HelpScreen());
				return;
			}
			if (selectedIndex == 5)
			{
				GameMidlet.display.setCurrent(new InfoScreen());
				return;
			}
			int group = selectedIndex;
			this.setTitle(this.menuTitles[group]);
			this.addCommand(this.menuBackCommand);
			this.removeCommand(this.applyCommand);
			this.removeCommand(this.backCommand);
			this.inSubMenu = true;
			// Set before the loop because getValueText and getIcon read currentGroup.
			this.currentGroup = group;
			this.clearItems();
			for (int itemIndex = 0; itemIndex < this.labels[group].length; itemIndex++)
			{
				this.addItem(this.labels[group][itemIndex], this.getValueText(itemIndex), this.getIcon(itemIndex), null);
			}
			return;
		}
		if (command == this.menuBackCommand)
		{
			this.showMainMenu();
			return;
		}
		// Commands from the list itself here are apply or the main-menu backCommand; both leave
		// through ScreenFactory.create(true), and only apply writes values.
		if (displayable == this)
		{
			if (command == this.applyCommand)
			{
				// Change checks run before any field is written, since they compare against the
				// old Settings values; a change to icon size or menu icons also counts as a color
				// change.
				boolean iconsChanged = Settings.iconSize != this.currentValues[1][4]
					|| Settings.showMenuIcons != (this.currentValues[1][5] == 1);
				boolean colorsChanged = iconsChanged
					|| Settings.paletteA != this.currentValues[1][2]
					|| Settings.paletteB != this.currentValues[1][3]
					|| Settings.hideTips != (this.currentValues[1][0] == 1);
				boolean fontsChanged = Settings.messageFontSize != this.currentValues[0][1] || Settings.authorFontSize != this.currentValues[0][2];
				Settings.themeIndex = this.currentValues[0][0];
				Settings.messageFontSize = this.currentValues[0][1];
				Settings.authorFontSize = this.currentValues[0][2];
				Settings.smoothScroll = this.currentValues[0][3] == 1;
				Settings.repeatKeys = this.currentValues[0][5] == 1;
				Settings.autoSave = this.currentValues[0][6] == 1;
				TextLayout.showIcons = this.currentValues[0][7] == 1;
				Settings.scoreLimit = this.currentValues[0][8];
				Settings.hideTips = this.currentValues[1][0] == 1;
				Settings.colorIndex = this.currentValues[1][1];
				Settings.paletteA = this.currentValues[1][2];
				Settings.paletteB = this.currentValues[1][3];
				Settings.iconSize = this.currentValues[1][4];
				Settings.showMenuIcons = this.currentValues[1][5] == 1;
				Settings.highContrast = this.currentValues[1][6] == 1;
				TextLayout.emojiMode = this.currentValues[1][7];
				// Called after the new mode is stored in TextLayout.emojiMode.
				GameMidlet.loadEmojiNames();
				Settings.messageLimit = this.currentValues[2][0];
				Settings.keepChannels = this.currentValues[2][1] == 1;
				Settings.showHints = this.currentValues[2][2] == 1;
				Settings.showCounter = this.currentValues[2][3] == 1;
				Settings.showTimer = this.currentValues[2][4] == 1;
				Counters.counterValue = this.currentValues[2][6];
				Settings.fontScale = this.currentValues[2][7];
				Flags.setFlag(this.currentValues[2][8] == 1);
				Settings.showScore = this.currentValues[2][9] == 1;
				Settings.soundEffects = this.currentValues[3][0] == 1;
				Settings.music = this.currentValues[3][1] == 1;
				Settings.notifications = this.currentValues[3][2] == 1;
				Settings.ledFlash = this.currentValues[3][3] == 1;
				Settings.keyLock = this.currentValues[3][4] == 1;
				Settings.bigText = this.currentValues[3][5] == 1;
				// Font or color changes drop the cached guilds and guild list; color changes also
				// refresh once more, and icon changes rebuild screenCache, before settings are
				// saved and refreshed.
				if (colorsChanged || fontsChanged)
				{
					GameMidlet.guilds = null;
					GameMidlet.guildList = null;
					if (colorsChanged)
					{
						Refresher.refresh();
						if (iconsChanged)
						{
							GameMidlet.screenCache = null;
							GameMidlet.screenCache = new ScreenCache();
						}
					}
				}
				Settings.saveSettings();
				Refresher.refresh();
				GameMidlet.applySettings();
			}
			GameMidlet.display.setCurrent(ScreenFactory.create(true));
			return;
		}
		// OK from the numeric TextBox: the list still has the edited item selected, so
		// selectedIndex names the value to set.
		if (command == this.okCommand)
		{
			int selectedIndex = this.selectedIndex();
			int limit = maxValues[this.currentGroup][selectedIndex];
			try
			{
				TextBox textBox = (TextBox) displayable;
				int value = Integer.parseInt(textBox.getString());
				// Values below 1 are rejected except for icon size (group 1, item 4), which allows
				// 0; a non-number or out-of-range value throws into the catch.
				int minimum = 1;
				if (this.currentGroup == 1 && selectedIndex == 4)
				{
					minimum = 0;
				}
				if (value < minimum || value > limit)
				{
					throw new Exception();
				}
				// Icon sizes 1 and 2 are raised to 3, so entering 2 stores 3.
				if (this.currentGroup == 1 && selectedIndex == 4 && (value == 1 || value == 2))
				{
					value = 3;
				}
				this.currentValues[this.currentGroup][selectedIndex] = value;
				this.refreshItem(selectedIndex);
			}
			catch (Exception e)
			{
				// Shows the allowed upper limit and returns, leaving returnScreen set and the
				// TextBox in place.
				GameMidlet.showError(StringResources.get(238) + limit + StringResources.get(239));
				return;
			}
		}
		// Reached after a valid OK or Back from the TextBox; clears returnScreen after use.
		GameMidlet.display.setCurrent(returnScreen);
		returnScreen = null;
	}
}
