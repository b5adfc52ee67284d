/*
 * Opens the Lounge's channels from the server list, then checks mute and read marks and the record
 * kept for mutes. It also checks that Back keeps the loaded channel list and that Refresh replaces
 * it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ChannelListTest
{
	@Test
	public void channelsShowMuteAndReadState() throws Exception
	{
		Midlet.start();
		Midlet.leave();
		new ActionThread(0).start();
		GuildListScreen servers = Midlet.await(GuildListScreen.class);
		Midlet.press(servers, "Select");
		ItemListScreen channels = Midlet.await(ItemListScreen.class);
		assertEquals("#Lounge", channels.getTitle());
		// The unread marker " *" is optional for each name because the single server is shared by
		// all tests, and earlier tests may already have read those channels.
		assertTrue(Midlet.names(channels).matches("general( \\*)?;random( \\*)?;"));
		Vector items = GameMidlet.items;
		ListItem random = (ListItem) items.elementAt(1);
		// Set by hand so the mute and read icons can be checked whatever the server state is.
		random.unread = true;
		channels.selectGroup(1);
		Midlet.press(channels, "Mute");
		assertEquals("muted", random.getIcon());
		RecordStore store = RecordStore.openRecordStore("favguild", false);
		// The mute is stored in record 2 of the favguild store, which must list c2 for the random
		// channel.
		assertTrue(ListCodec.parse(new String(store.getRecord(2))).indexOf("c2") >= 0);
		store.closeRecordStore();
		Midlet.press(channels, "Mark read");
		assertEquals("random", channels.itemText(1));
		Midlet.press(channels, "Mute");
		assertEquals(null, random.getIcon());
		Midlet.press(channels, "Mark read");
		assertEquals("new", random.getIcon());
		Midlet.press(channels, "Mark all read");
		assertEquals("general;random;", Midlet.names(channels));
		Midlet.press(channels, "Back");
		assertSame(servers, Midlet.await(GuildListScreen.class));
		assertTrue(GameMidlet.isGatewayConnected());
		// Back leaves the fetched Vector on the current guild, so selecting again reuses it, while
		// Refresh must build a new one.
		assertSame(items, GameMidlet.currentGuild.channels);
		Midlet.press(servers, "Select");
		ItemListScreen kept = Midlet.await(ItemListScreen.class);
		assertSame(items, GameMidlet.items);
		Midlet.press(kept, "Refresh");
		Midlet.waitFor(current -> current != kept && current instanceof ItemListScreen);
		assertFalse(items == GameMidlet.items);
	}
}
