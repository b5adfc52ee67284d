/*
 * Holds persisted options in static fields and moves them to and from the first record of the
 * "settings" record store as one serialized StringList. loadSettings and writeAllFields walk that
 * list with the shared recordIndex cursor, one slot per field, so both must name the fields in
 * exactly the same order; unused slots keep a false placeholder. Saving encodes the list with
 * Utils.encode and adds or overwrites the record, and closeStore drops the list and the store
 * after either direction.
 */
import javax.microedition.rms.RecordStore;

public final class Settings {

	static int themeIndex;
	static boolean timeAdjustEnabled;
	static boolean vibrate;
	static int messageLimit;
	static boolean hideTips;
	static int colorIndex;
	static int paletteA;
	static int paletteB;
	static int iconSize;
	static boolean showHints;
	static boolean showCounter;
	static boolean showMenuIcons;
	static int gameSpeed;
	static boolean repeatKeys;
	static boolean smoothScroll;
	static boolean showTimer;
	static String playerName;
	static boolean autoSave;
	static boolean soundEffects;
	static boolean music;
	static boolean notifications;
	static boolean ledFlash;
	static boolean keyLock;
	static boolean bigText;
	static boolean keepChannels;
	static int fontScale;
	static boolean highContrast;
	static boolean showScore;
	static boolean debugMode;
	static boolean legacyLayout;
	static int messageFontSize;
	static int authorFontSize;
	static String backupName;
	static String lastCategory;
	static String lastPath;
	static String token;
	static int scoreA;
	static int scoreB;
	static int scoreC;
	static int scoreD;
	static int scoreE;
	static int scoreF;
	static int lifeCount;
	static int bonusCount;
	static boolean wrapText;
	static boolean autoPlay;
	static int timeOffsetMs;
	static boolean pauseOnLoss;
	static int scoreLimit;
	/**
	 * Open only between writeRecord and closeStore; settingsData and recordIndex likewise hold
	 * state only during one load or save pass.
	 */
	static RecordStore store;
	static StringList settingsData;
	static int recordIndex;

	/**
	 * Rounds Utils.fontHeight to a multiple of 16, rounding up when the remainder is at least 6,
	 * and uses 8 when that gives 0: height 22 gives 32, 20 gives 16, 13 gives 16 and 5 gives 8.
	 */
	public static int computeIconSize()
	{
		int height = Utils.fontHeight;
		int rounded = (height / 16) << 4;
		if (height - rounded >= 6)
		{
			rounded += 16;
		}
		if (rounded == 0)
		{
			rounded = 8;
		}
		return rounded;
	}

	// reads the fields in writeAllFields' order, each with its first-start default
	public static void loadSettings()
	{
		settingsData = EmojiItem.loadList("settings", 1);
		// Reset because each load helper reads at recordIndex and then advances it.
		recordIndex = 0;
		backupName = loadString(null);
		token = loadString(null);
		themeIndex = loadInt(0);
		lastCategory = loadString(null);
		messageFontSize = loadInt(1);
		authorFontSize = loadInt(1);
		timeAdjustEnabled = loadBoolean(false);
		messageLimit = loadInt(20);
		vibrate = loadBoolean(false);
		// Slot read and discarded; writeAllFields writes false at the same position so every later
		// field keeps its index.
		loadBoolean(false);
		hideTips = loadBoolean(false);
		lastPath = loadString(null);
		paletteA = loadInt(0);
		colorIndex = loadInt(0);
		paletteB = loadInt(0);
		showHints = loadBoolean(true);
		showCounter = loadBoolean(false);
		showMenuIcons = loadBoolean(true);
		gameSpeed = loadInt(0);
		repeatKeys = loadBoolean(false);
		scoreA = loadInt(0);
		scoreB = loadInt(0);
		scoreC = loadInt(0);
		scoreD = loadInt(0);
		scoreE = loadInt(0);
		smoothScroll = loadBoolean(true);
		showTimer = loadBoolean(false);
		// Default follows the font height when no stored value is read.
		iconSize = loadInt(computeIconSize());
		playerName = loadString(null);
		autoSave = loadBoolean(false);
		scoreF = loadInt(0);
		soundEffects = loadBoolean(false);
		music = loadBoolean(false);
		notifications = loadBoolean(false);
		keepChannels = loadBoolean(false);
		ledFlash = loadBoolean(false);
		keyLock = loadBoolean(false);
		loadBoolean(false);
		Counters.counterValue = loadInt(1);
		fontScale = loadInt(0);
		loadBoolean(false);
		highContrast = loadBoolean(false);
		TextLayout.emojiMode = loadInt(1);
		TextLayout.showIcons = loadBoolean(true);
		bigText = loadBoolean(false);
		lifeCount = loadInt(0);
		bonusCount = loadInt(0);
		showScore = loadBoolean(false);
		Flags.enabled = loadBoolean(true);
		debugMode = loadBoolean(false);
		legacyLayout = loadBoolean(false);
		wrapText = loadBoolean(false);
		autoPlay = loadBoolean(false);
		timeOffsetMs = loadInt(0);
		pauseOnLoss = loadBoolean(false);
		scoreLimit = loadInt(0);
		closeStore();
	}

	/**
	 * A failed write shows the error, and the store is closed in both cases.
	 */
	public static void saveSettings()
	{
		try
		{
			writeAllFields();
			writeRecord();
		}
		catch (Exception e)
		{
			GameMidlet.showError(e);
		}
		closeStore();
	}

	private static void writeAllFields()
	{
		// A fresh list with the cursor at 0, so slots are written in the order loadSettings reads
		// them.
		settingsData = new StringList();
		recordIndex = 0;
		putString(backupName);
		putString(token);
		putInt(themeIndex);
		putString(lastCategory);
		putInt(messageFontSize);
		putInt(authorFontSize);
		putBoolean(timeAdjustEnabled);
		putInt(messageLimit);
		putBoolean(vibrate);
		putBoolean(false);
		putBoolean(hideTips);
		putString(lastPath);
		putInt(paletteA);
		putInt(colorIndex);
		putInt(paletteB);
		putBoolean(showHints);
		putBoolean(showCounter);
		putBoolean(showMenuIcons);
		putInt(gameSpeed);
		putBoolean(repeatKeys);
		putInt(scoreA);
		putInt(scoreB);
		putInt(scoreC);
		putInt(scoreD);
		putInt(scoreE);
		putBoolean(smoothScroll);
		putBoolean(showTimer);
		putInt(iconSize);
		putString(playerName);
		putBoolean(autoSave);
		putInt(scoreF);
		putBoolean(soundEffects);
		putBoolean(music);
		putBoolean(notifications);
		putBoolean(keepChannels);
		putBoolean(ledFlash);
		putBoolean(keyLock);
		putBoolean(false);
		putInt(Counters.counterValue);
		putInt(fontScale);
		putBoolean(false);
		putBoolean(highContrast);
		putInt(TextLayout.emojiMode);
		putBoolean(TextLayout.showIcons);
		putBoolean(bigText);
		putInt(lifeCount);
		putInt(bonusCount);
		putBoolean(showScore);
		putBoolean(Flags.enabled);
		putBoolean(debugMode);
		putBoolean(legacyLayout);
		putBoolean(wrapText);
		putBoolean(autoPlay);
		putInt(timeOffsetMs);
		putBoolean(pauseOnLoss);
		putInt(scoreLimit);
	}

	private static void writeRecord() throws Exception
	{
		if (store == null)
		{
			store = RecordStore.openRecordStore("settings", true);
		}
		byte[] encoded = Utils.encode(settingsData.serialize());
		// The first save adds the single record; later saves overwrite record 1, the id RMS gives
		// the first record of a new store.
		if (store.getNumRecords() == 0)
		{
			store.addRecord(encoded, 0, encoded.length);
		}
		else
		{
			store.setRecord(1, encoded, 0, encoded.length);
		}
	}

	static void closeStore()
	{
		settingsData = null;
		Utils.closeStore(store);
		store = null;
	}

	static String loadString(String defaultValue)
	{
		String value = Settings.settingsData.get(recordIndex++);
		// A missing or zero-length slot yields the default, so a stored empty string reads back as
		// the default.
		if (value == null || value.length() == 0)
		{
			return defaultValue;
		}
		return value;
	}

	static int loadInt(int defaultValue)
	{
		// The cursor advances even when the default is used, keeping later fields aligned.
		return Settings.settingsData.getInt(recordIndex++, defaultValue);
	}

	static boolean loadBoolean(boolean defaultValue)
	{
		// Booleans use the int encoding: stored as 1 or 0, and any nonzero value reads as true.
		return Settings.loadInt(defaultValue ? 1 : 0) != 0;
	}

	private static void putString(String value)
	{
		// Overwrites the slot at the cursor if the list already reaches it, otherwise appends.
		if (Settings.settingsData.size > recordIndex)
		{
			Settings.settingsData.set(recordIndex, value);
		}
		else
		{
			Settings.settingsData.add(value);
		}
		recordIndex++;
	}

	private static void putInt(int value)
	{
		if (Settings.settingsData.size > recordIndex)
		{
			Settings.settingsData.setInt(recordIndex, value);
		}
		else
		{
			Settings.settingsData.addInt(value);
		}
		recordIndex++;
	}

	private static void putBoolean(boolean value)
	{
		Settings.putInt(value ? 1 : 0);
	}
}
