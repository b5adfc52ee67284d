/**
 * Two static tables: exact file names and file-name suffixes.
 */
public final class FileFilters {

	static String[] hiddenNames = {"Thumbs.db", "desktop.ini"};
	static String[] hiddenSuffixes = {".png", ".jpg", ".gif", ".bmp", ".mp3", ".amr", ".3gp", ".jar", ".jad", ".zip"};
}
