public final class Flags {

	// key repeat: held keys act again while enabled
	static boolean enabled;

	/**
	 * Sets the key repeat switch and changes nothing else.
	 */
	static void setFlag(boolean value)
	{
		enabled = value;
	}
}
