/*
 * Shows a scrollable grid of emoji so the user can pick one and insert its name, wrapped in
 * colons, into the screen that was current when the picker opened. The pictures come from the
 * "emoji" record store as wide strips of 45 cells each. paint lays these strips out row by row, so
 * the grid reads in index order; the names come from the list loaded from the same store. Keys and
 * taps move selectedIndex, and paint, handleKey and the pointer handlers all use columnCount and
 * cellSize to map between an index and a position. One run method serves three thread jobs, chosen
 * by flags set just before each thread starts: selector blinking, the short insert flash, or the
 * inherited scroll work.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class EmojiCanvas
  extends ScrollCanvas
  implements Runnable, CommandListener
{
  private StringList emojiSet;
  private int cellSize;
  private Image[] emojiImages;
  private Image[] selectorImages;
  /**
   * Indexes selectorImages: bit 0 is the blink phase that the blink thread toggles, and bit 1 is
   * set during the insert flash, so four images are needed.
   */
  private int selectorFrame;
  private int selectedIndex;
  private int stripWidth;
  private boolean animating = true;
  private Command insertCommand;
  private Command cancelCommand;
  private int insertResult = -1;
  Displayable previousScreen;
  private boolean startBlink;
  private boolean inserting;
  
  public static void show()
  {
    try
    {
      // only open the picker when the emoji store is already present
      Utils.closeStore(RecordStore.openRecordStore("emoji", false));
      GameMidlet.display.setCurrent(new EmojiCanvas());
    }
    catch (Exception ex)
    {
      // Any failure to open the store, such as the store not existing yet, leads to the setup
      // screen instead.
      GameMidlet.display.setCurrent(new EmojiSetupScreen());
    }
    catch (OutOfMemoryError ex)
    {
      GameMidlet.showMessage(StringResources.get(347));
    }
  }
  
  EmojiCanvas()
  {
    setTitle(StringResources.get(310));
    setCommandListener(this);
    previousScreen = GameMidlet.display.getCurrent();
    int width = getWidth();
    int height = getHeight();
    if (width < height) {
      cellSize = (width / 9);
    } else {
      cellSize = (height / 6);
    }
    // Rounds to the nearest multiple of 16. For example, a 240x320 screen gives 240/9 = 26, then
    // (26+8)/16 = 2, shifted left by 4 to give 32.
    cellSize = ((cellSize + 8) / 16 << 4);
    if (cellSize < 16) {
      cellSize = 16;
    }
    stripWidth = (cellSize * 45);
    emojiSet = EmojiItem.loadList("emoji", 2);
    insertCommand = StringResources.get(13, Command.OK, 0);
    cancelCommand = StringResources.get(2, Command.BACK, 1);
    addCommand(insertCommand);
    addCommand(cancelCommand);
    try
    {
      // Selector frames are 20/16 of a cell, so 40 px for 32 px cells, and they overhang each side
      // by cellSize/8, which paint subtracts when placing them.
      SpriteFrames frames = new SpriteFrames("/selector.png", 
        20 * (cellSize / 16));
      frames.cellSize = 20;
      selectorImages = new Image[4];
      for (int i = 0; i < 4; i++) {
        selectorImages[i] = frames.currentFrame();
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    RecordStore store = null;
    try
    {
      store = RecordStore.openRecordStore("emoji", false);
      int count = store.getNumRecords();
      // Records 1 and 2 hold other data; records 3 to count are the count-2 strips, each scaled to
      // one row of 45 cells.
      emojiImages = new Image[count - 2];
      for (int i = 3; i <= count; i++)
      {
        byte[] buffer = store.getRecord(i);
        Image img = Image.createImage(buffer, 0, buffer.length);
        emojiImages[(i - 3)] = Utils.scaleImage(img, stripWidth, cellSize);
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    Utils.closeStore(store);
    // Starts slightly negative so a small gap shows above the first row.
    scrollY = getTopOffset();
  }
  
  private int columnCount()
  {
    // A quarter cell is kept free for margins; for example, (240 - 8) / 32 = 7 columns.
    return (getWidth() - cellSize / 4) / cellSize;
  }
  
  private int gridWidth()
  {
    return columnCount() * cellSize;
  }
  
  protected final int getTopOffset()
  {
    return -cellSize / 6;
  }
  
  protected final int getMaxScroll()
  {
    int columns = columnCount();
    // Row count rounded up, times cell height, minus the visible height.
    return (emojiSet.size + columns - 1) / columns * cellSize - 
      getHeight();
  }
  
  protected final void paint(Graphics g)
  {
    updateScroll();
    fillBackground(g, Refresher.backgroundColor);
    int x = 0;
    int y = 0;
    int gridWidth = gridWidth();
    g.translate((getWidth() - gridWidth) / 2, -scrollY);
    g.setClip(0, scrollY, gridWidth, getHeight());
    // each image is a strip of 45 cells; a strip that does not fit is continued on the next row
    for (int i = 0; i < emojiImages.length;)
    {
      g.drawImage(emojiImages[i], x, y, Graphics.TOP | Graphics.LEFT);
      // dx is the room left on the row after this strip.
      int dx = gridWidth - x - stripWidth;
      if (dx == 0)
      {
        y += cellSize;
        x = 0;
        i++;
      }
      else if (dx > 0)
      {
        x += stripWidth;
        i++;
      }
      else
      {
        y += cellSize;
        // Here x becomes x - gridWidth, so the same strip is drawn again one row down, shifted
        // left past the part already shown, and the clip hides everything left of 0. With
        // gridWidth 224 and a strip of 1440, the first row shows cells 0-6 and the next starts at
        // -224 and shows cells 7-13. i advances only once the strip's end fits on a row.
        x = -stripWidth - dx;
      }
    }
    int icells = gridWidth / cellSize;
    y = selectedIndex / icells * cellSize;
    x = selectedIndex % icells * cellSize;
    // The clip is widened to the whole screen so the selector's overhang past the grid edges is
    // visible.
    g.setClip(-g.getTranslateX(), scrollY, getWidth(), getHeight());
    g.drawImage(selectorImages[selectorFrame], x - cellSize / 8, 
      y - cellSize / 8, Graphics.TOP | Graphics.LEFT);
    // Undoes both translations, returning to screen coordinates for the scroll bar.
    g.translate(-g.getTranslateX(), scrollY);
    paintScrollBar(g);
  }
  
  protected final void handleKey(int keyCode)
  {
    switch (getGameAction(keyCode))
    {
    case UP: 
      selectedIndex = Math.max(selectedIndex - columnCount(), 0);
      break;
    case LEFT: 
      selectedIndex = Math.max(selectedIndex - 1, 0);
      break;
    case DOWN: 
      selectedIndex = Math.min(selectedIndex + columnCount(), 
        emojiSet.size - 1);
      break;
    case RIGHT: 
      selectedIndex = Math.min(selectedIndex + 1, emojiSet.size - 1);
      break;
    case FIRE: 
      commandAction(insertCommand, this);
      // Returns before the scroll adjustment, since the selection has not moved.
      return;
    }
    // Keeps the selected row in view, scrolling up or down with an extra cellSize/8 margin.
    int viewY = selectedIndex / columnCount() * cellSize - scrollY;
    if (viewY < 0) {
      scrollY += viewY - cellSize / 8;
    } else if (viewY + cellSize > getHeight()) {
      scrollY += viewY + cellSize - getHeight() + cellSize / 8;
    }
    repaint();
  }
  
  public final void commandAction(Command cmd, Displayable source)
  {
    if (cmd == insertCommand)
    {
      StringList dec = emojiSet.getSublist(selectedIndex);
      String s = dec.get(dec.size - 1);
      // The value returned by the previous insert is passed back in on each call.
      insertResult = TextInserter.insert(previousScreen, ":" + s + ":", 
        insertResult);
      // Bit 1 switches to the insert frames; the thread started below clears it after 200 ms.
      selectorFrame |= 2;
      repaint();
      inserting = true;
      new Thread(this).start();
    }
    else
    {
      GameMidlet.display.setCurrent(previousScreen);
    }
  }
  
  public final void run()
  {
    if (startBlink)
    {
      startBlink = false;
      // Runs until hideNotify clears animating; startBlink is cleared first so that later threads
      // take another branch.
      while (animating)
      {
        selectorFrame ^= 0x1;
        repaint();
        Utils.sleep(500);
      }
    }
    else if (inserting)
    {
      inserting = false;
      Utils.sleep(200);
      selectorFrame &= 0x1;
      repaint();
    }
    else
    {
      super.run();
    }
  }
  
  protected final void hideNotify()
  {
    animating = false;
  }
  
  protected final void showNotify()
  {
    animating = true;
    startBlink = true;
    new Thread(this).start();
  }
  
  protected final void handlePointerPressed(int x, int y)
  {
    super.handlePointerPressed(x, y);
    if (!dragged)
    {
      int gridWidth = gridWidth();
      x -= (getWidth() - gridWidth) / 2;
      if ((x < 0) || (x >= gridWidth)) {
        return;
      }
      y += scrollY;
      int icells = gridWidth / cellSize;
      // Grid coordinates become an index clamped to the last emoji, so a tap below the last one
      // selects it.
      selectedIndex = Math.min(x / cellSize + y / cellSize * icells, 
        emojiSet.size - 1);
    }
  }
  
  protected final void handlePointerReleased(int x, int y)
  {
    // A short tap inserts the emoji chosen on press; any other release goes to the scrolling
    // logic.
    if (!isTapRelease(Utils.pressTime))
    {
      super.handlePointerReleased(x, y);
    }
    else
    {
      commandAction(insertCommand, this);
    }
  }
}
