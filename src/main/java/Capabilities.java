/**
 * Reports a limited device when total runtime memory is under two megabytes.
 */
public final class Capabilities {

	static boolean isLimited()
	{
		return Runtime.getRuntime().totalMemory() < 2 * 1024 * 1024;
	}
}
