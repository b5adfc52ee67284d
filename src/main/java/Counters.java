/**
 * Static holder of the scroll bar mode. Nothing here checks its range.
 */
public final class Counters {

	// scroll bar: 0 never, 1 when the content is taller than the screen, 2 always
	static int counterValue;
}
