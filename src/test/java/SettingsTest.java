/*
 * Drives SettingsScreen with key presses and commands. It checks that saved settings apply at once
 * and reload from the store, that number entry keeps its limits, that Cancel restores old values,
 * and that the time form previews an offset which Cancel reverts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class SettingsTest
{
	/**
	 * The same selectGroup picks the section first and then, once Select has opened it, the item
	 * inside it.
	 */
	private SettingsScreen openSection(int group, int item) throws Exception
	{
		Midlet.start();
		SettingsScreen screen = Midlet.show(new SettingsScreen());
		screen.selectGroup(group);
		Midlet.press(screen, "Select");
		screen.selectGroup(item);
		return screen;
	}

	@Test
	public void savedChangesTakeEffectAndSurviveARestartOfTheLoad() throws Exception
	{
		SettingsScreen screen = openSection(0, 0);
		// RIGHT on the first item sets the theme to 1. Two LEFT presses on item 1 leave the
		// message font size at 2, which shows as large text.
		screen.keyPressed(screen.getKeyCode(Canvas.RIGHT));
		screen.selectGroup(1);
		screen.keyPressed(screen.getKeyCode(Canvas.LEFT));
		screen.keyPressed(screen.getKeyCode(Canvas.LEFT));
		Midlet.press(screen, "Back");
		Midlet.press(screen, "Save");
		assertEquals(1, Settings.themeIndex);
		assertEquals(0x202225, Refresher.backgroundColor);
		assertEquals(Font.SIZE_LARGE, GameMidlet.messageFont.getSize());
		// The fields are changed in memory first, so only loadSettings can bring back the saved
		// values.
		Settings.themeIndex = 0;
		Settings.messageFontSize = 1;
		Settings.loadSettings();
		assertEquals(1, Settings.themeIndex);
		assertEquals(2, Settings.messageFontSize);
		// The defaults are saved and applied again so later tests start from the first theme.
		Settings.themeIndex = 0;
		Settings.messageFontSize = 1;
		Settings.saveSettings();
		Refresher.refresh();
	}

	@Test
	public void numberBoxKeepsItsRange() throws Exception
	{
		SettingsScreen screen = openSection(2, 0);
		Midlet.press(screen, "Select");
		Midlet.await(TextBox.class).setString("101");
		Midlet.press(screen, "OK");
		// 101 is refused with an alert, and the shown value stays the current message limit.
		assertEquals("Enter a number up to 100.", Midlet.await(Alert.class).getString());
		assertEquals(Settings.messageLimit, screen.currentValues[2][0]);
		screen = openSection(1, 4);
		Midlet.press(screen, "Select");
		Midlet.await(TextBox.class).setString("2");
		Midlet.press(screen, "OK");
		// Entering 2 in this box ends with 3 stored.
		assertEquals(3, screen.currentValues[1][4]);
	}

	@Test
	public void cancelKeepsTheOldValues() throws Exception
	{
		SettingsScreen screen = openSection(3, 1);
		screen.keyPressed(screen.getKeyCode(Canvas.FIRE));
		assertEquals(1, screen.currentValues[3][1]);
		Midlet.press(screen, "Back");
		Midlet.press(screen, "Cancel");
		// Cancel drops the FIRE toggle on music and returns to the same menu object that
		// ScreenFactory.create(false) returns.
		assertEquals(false, Settings.music);
		assertTrue(Midlet.await(MenuScreen.class) == ScreenFactory.create(false));
	}

	@Test
	public void timeFormShiftsThePreviewAndBackRestores() throws Exception
	{
		Midlet.press(openSection(0, 4), "Select");
		TimeSettingsForm form = Midlet.await(TimeSettingsForm.class);
		((Gauge) form.get(5)).setValue(2);
		((ChoiceGroup) form.get(8)).setSelectedIndex(1, true);
		form.itemStateChanged(null);
		assertEquals(String.format("%tH:%<tM", System.currentTimeMillis() + 7200000), ((StringItem) form.get(3)).getText());
		assertEquals(7200000, Settings.timeOffsetMs);
		Midlet.press(form, "Cancel");
		assertEquals(0, Settings.timeOffsetMs);
		assertEquals(false, Settings.timeAdjustEnabled);
	}
}
