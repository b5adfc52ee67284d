/*
 * An inline emoji image cut from a sheet in the "emoji" record store, at the static size set by
 * GameMidlet.applySettings. loadList reads any store record as a bracketed list.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class EmojiItem extends IconItem {

	static int size;
	static int baselineOffset;
	Image image;

	// cuts emoji number index from its sheet: records 3.. of the "emoji" store hold strips of 45 cells
	EmojiItem(int index) throws Exception
	{
		RecordStore store = RecordStore.openRecordStore("emoji", false);
		try
		{
			// Example: index 100 reads record 3 + 100/45 = 5 and steps 100 % 45 = 10 cells in. The
			// cell size is set to the sheet height, so each cell is square.
			SpriteFrames frames = new SpriteFrames(store.getRecord(3 + index / 45), size);
			frames.cellSize = frames.sheet.getHeight();
			for (int i = index % 45; i > 0; i--)
			{
				frames.advance();
			}
			this.image = frames.currentFrame();
			super.size = this.image.getWidth();
		}
		finally
		{
			Utils.closeStore(store);
		}
	}

	/**
	 * Any failure, such as a missing store or record or a parse error, gives an empty list.
	 */
	static StringList loadList(String storeName, int record)
	{
		RecordStore store = null;
		StringList list;
		try
		{
			store = RecordStore.openRecordStore(storeName, false);
			list = ListCodec.parse(Utils.decode(store.getRecord(record)));
		}
		catch (Exception e)
		{
			list = new StringList();
		}
		Utils.closeStore(store);
		return list;
	}

	final void draw(Graphics g, int yOffset)
	{
		g.drawImage(this.image, this.x, this.y + yOffset, Graphics.TOP | Graphics.LEFT);
	}
}
