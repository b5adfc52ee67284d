/*
 * Cuts the menu icons out of one image resource at construction and keeps each in its own field.
 * The fields stay null while menu icons are off, and from the failing frame on if loading fails.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ScreenCache {

	Image generalIcon, colorsIcon, displayIcon, soundIcon, helpIcon, infoIcon;
	Image themeIcon0, themeIcon1, themeIcon2, themeIcon3, themeIcon4;
	Image fontSizeIcon0, fontSizeIcon1, fontSizeIcon2;
	Image smoothScrollOffIcon, smoothScrollOnIcon, clockIcon, repeatKeysOffIcon, repeatKeysOnIcon, autoSaveIcon, showIconsIcon;
	Image colorIndexIcon, paletteAIcon0, paletteAIcon1, paletteAIcon2, paletteAIcon3, paletteBIcon0, paletteBIcon1, paletteBIcon2;
	Image iconSizeIcon, menuIconsIcon, emojiModeIcon;
	Image optionIcon, keepChannelsIcon, hintsIcon, counterIcon, timerIcon, aboutIcon, counterValueIcon, fontScaleIcon, flagIcon, scoreIcon;
	Image musicIcon, notificationsIcon, ledFlashIcon, keyLockIcon, bigTextIcon;

	// the frames of /icons.png in the order of the fields, at Settings.iconSize px; none while icons are off
	ScreenCache()
	{
		// This check runs only here, so turning icons on takes a new ScreenCache.
		if (!Settings.showMenuIcons)
		{
			return;
		}
		try
		{
			// Cut at Settings.iconSize, so the settings must be loaded first, as startApp does.
			SpriteFrames frames = new SpriteFrames("/icons.png", Settings.iconSize);
			// Keep these assignments in field order; inserting or moving one shifts every later
			// icon.
			this.generalIcon = frames.currentFrame();
			this.colorsIcon = frames.currentFrame();
			this.displayIcon = frames.currentFrame();
			this.soundIcon = frames.currentFrame();
			this.helpIcon = frames.currentFrame();
			this.infoIcon = frames.currentFrame();
			this.themeIcon0 = frames.currentFrame();
			this.themeIcon1 = frames.currentFrame();
			this.themeIcon2 = frames.currentFrame();
			this.themeIcon3 = frames.currentFrame();
			this.themeIcon4 = frames.currentFrame();
			this.fontSizeIcon0 = frames.currentFrame();
			this.fontSizeIcon1 = frames.currentFrame();
			this.fontSizeIcon2 = frames.currentFrame();
			this.smoothScrollOffIcon = frames.currentFrame();
			this.smoothScrollOnIcon = frames.currentFrame();
			this.clockIcon = frames.currentFrame();
			this.repeatKeysOffIcon = frames.currentFrame();
			this.repeatKeysOnIcon = frames.currentFrame();
			this.autoSaveIcon = frames.currentFrame();
			this.showIconsIcon = frames.currentFrame();
			this.colorIndexIcon = frames.currentFrame();
			this.paletteAIcon0 = frames.currentFrame();
			this.paletteAIcon1 = frames.currentFrame();
			this.paletteAIcon2 = frames.currentFrame();
			this.paletteAIcon3 = frames.currentFrame();
			this.paletteBIcon0 = frames.currentFrame();
			this.paletteBIcon1 = frames.currentFrame();
			this.paletteBIcon2 = frames.currentFrame();
			this.iconSizeIcon = frames.currentFrame();
			this.menuIconsIcon = frames.currentFrame();
			this.emojiModeIcon = frames.currentFrame();
			this.optionIcon = frames.currentFrame();
			this.keepChannelsIcon = frames.currentFrame();
			this.hintsIcon = frames.currentFrame();
			this.counterIcon = frames.currentFrame();
			this.timerIcon = frames.currentFrame();
			this.aboutIcon = frames.currentFrame();
			this.counterValueIcon = frames.currentFrame();
			this.fontScaleIcon = frames.currentFrame();
			this.flagIcon = frames.currentFrame();
			this.scoreIcon = frames.currentFrame();
			this.musicIcon = frames.currentFrame();
			this.notificationsIcon = frames.currentFrame();
			this.ledFlashIcon = frames.currentFrame();
			this.keyLockIcon = frames.currentFrame();
			this.bigTextIcon = frames.currentFrame();
		}
		catch (IOException e)
		{
			// The alert needs GameMidlet.display already set. Icons read before the failure are
			// kept.
			GameMidlet.showError(e);
		}
	}
}
