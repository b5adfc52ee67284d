/*
 * Downloads the emoji index and its sheets in the background while a waiting screen is shown. It
 * then writes them to the "emoji" store, reloads the names and opens the picker.
 */
import javax.microedition.rms.RecordStore;

public final class EmojiSetupScreen extends TitledScreen implements Runnable {

	EmojiSetupScreen()
	{
		super(StringResources.get(310), StringResources.get(413));
		this.addBack();
		new Thread(this).start();
	}

	// the "emoji" store: record 1 the sheet count, 2 the index (a list of name lists), 3.. the sheets of 45
	public final void run()
	{
		RecordStore store = null;
		try
		{
			StringList index = ActionThread.load("/emoji");
			// One sheet per 45 names, rounded up: 100 names give (100+44)/45 = 3 sheets.
			int sheets = (index.size + 44) / 45;
			byte[][] images = new byte[sheets][];
			// Every sheet is fetched before the store opens, so a network failure leaves the
			// stored emoji unchanged.
			for (int i = 0; i < sheets; i++)
			{
				images[i] = ActionThread.request("/emoji/sheet?n=" + i, null);
			}
			store = RecordStore.openRecordStore("emoji", true);
			Utils.writeRecord(store, 1, Utils.encode(Integer.toString(sheets)));
			Utils.writeRecord(store, 2, Utils.encode(index.serialize()));
			for (int i = 0; i < sheets; i++)
			{
				Utils.writeRecord(store, 3 + i, images[i]);
			}
			Utils.closeStore(store);
			GameMidlet.loadEmojiNames();
			EmojiCanvas picker = new EmojiCanvas();
			picker.previousScreen = this.previousScreen;
			// The picker replaces this screen only if it is still shown. The picker goes back to
			// this screen's own previous screen.
			if (GameMidlet.display.getCurrent() == this)
			{
				GameMidlet.display.setCurrent(picker);
			}
		}
		catch (Exception e)
		{
			Utils.closeStore(store);
			GameMidlet.showError(e);
		}
	}
}
