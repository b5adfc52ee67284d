/*
 * Typing events arrive through the server's gateway. Only the open channel c1 counts, a repeat
 * adds no second name, and the name is gone within eleven seconds of the first event.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TypingTest
{
	@Test
	public void typingNameShowsOnceAndGoesAfterTenSeconds() throws Exception
	{
		Midlet.openChannel(0);
		Midlet.serve("/typing?channel=c1&user=alice");
		long start = System.currentTimeMillis();
		Midlet.serve("/typing?channel=c2&user=bob");
		Midlet.waitFor(current -> GameMidlet.typingNames.size() > 0);
		Midlet.serve("/typing?channel=c1&user=alice");
		Thread.sleep(500);
		assertEquals("[alice]", GameMidlet.typingNames.toString());
		assertEquals("[u1]", GameMidlet.typingIds.toString());
		// Sleeps until 9 s after the first event and then 2 s more, which brackets the ten-second
		// expiry.
		Thread.sleep(start + 9000 - System.currentTimeMillis());
		assertEquals(1, GameMidlet.typingNames.size());
		Thread.sleep(2000);
		assertEquals(0, GameMidlet.typingNames.size());
	}
}
