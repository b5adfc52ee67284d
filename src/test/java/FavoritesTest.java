/*
 * Checks that favourite servers are added without duplicates, can be moved up and removed, and
 * persist in record 1 of favguild. It also checks that they add a Favourites entry to the menu,
 * and that an unreachable server URL ends in an Alert.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class FavoritesTest
{
	@Test
	public void favouritesAreAddedOnceReorderedRemovedAndKept() throws Exception
	{
		Midlet.start();
		Midlet.leave();
		MenuScreen menu = Midlet.show(ScreenFactory.create(true));
		menu.keyPressed(menu.getKeyCode(Canvas.FIRE));
		GuildListScreen servers = Midlet.await(GuildListScreen.class);
		assertEquals("Lounge;Retro phones;", Midlet.names(servers));
		Midlet.press(servers, "Add to favourites");
		servers.selectGroup(1);
		// Adding the same server a second time must still leave it listed once.
		Midlet.press(servers, "Add to favourites");
		Midlet.press(servers, "Add to favourites");
		Midlet.leave();
		FavoriteGuilds.showFavorites(false, false);
		GuildListScreen favorites = Midlet.await(GuildListScreen.class);
		assertEquals("Lounge;Retro phones;", Midlet.names(favorites));
		favorites.selectGroup(1);
		Midlet.press(favorites, "Move up");
		// Read again from GameMidlet so the names come from the list the app now holds after the
		// move.
		favorites = GameMidlet.guildList;
		assertEquals("Retro phones;Lounge;", Midlet.names(favorites));
		favorites.selectGroup(1);
		Midlet.press(favorites, "Remove");
		assertEquals("Retro phones;", Midlet.names(GameMidlet.guildList));
		RecordStore store = RecordStore.openRecordStore("favguild", false);
		assertEquals("[\"g2\"]", ListCodec.parse(new String(store.getRecord(1))).serialize());
		store.closeRecordStore();
		assertEquals("Favourites", ScreenFactory.create(true).itemText(1));
	}

	@Test
	public void networkErrorsShowAnAlert() throws Exception
	{
		Midlet.start();
		String server = GameMidlet.serverUrl;
		// Nothing listens on a freshly freed port, so the request fails. The URL is put back
		// afterwards for later tests.
		GameMidlet.serverUrl = "http://localhost:" + Midlet.freePort();
		new ActionThread(0).start();
		Midlet.await(Alert.class);
		GameMidlet.serverUrl = server;
	}
}
