/*
 * Breaks a message into positioned pieces (text runs, emoji and icons) using TextTokenizer, wraps
 * them to a given width and records the total height, so drawLines can paint them later at any
 * vertical offset. The constructor makes several passes over one Vector. It adds the optional
 * labels, splits over-wide text and assigns lines, then drops blank runs and joins neighbouring
 * runs that look the same. When appendSpace is true no splitting or wrapping is done. showIcons is
 * a static switch shared by every layout.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextLayout
{
  /**
   * Final items in drawing order, each with its x and y already set.
   */
  private LayoutItem[] lines;
  int totalHeight;
  private boolean hasImages;
  public static int emojiMode;
  public static boolean showIcons;
  
  TextLayout(String text, Font font, int width, int leftOffset, boolean appendSpace, boolean showIcon, boolean prependDotIcon)
  {
    boolean emptyText = (text == null) || (text.trim().length() == 0);
    // Nothing is laid out when there is no text and no label to show, or when the width cannot
    // hold one 'W' plus 2 pixels.
    if (((emptyText) && (!prependDotIcon) && (!showIcon)) || 
      (width < font.charWidth('W') + 2))
    {
      lines = new LayoutItem[0];
      return;
    }
    Vector items;
    if (emptyText)
    {
      items = new Vector();
    }
    else
    {
      TextTokenizer formatter = new TextTokenizer(text, font, (!appendSpace) || 
        (!Capabilities.isLimited()), appendSpace);
      items = formatter.tokenize();
      // Image sizing applies only in wrapping mode and only when the tokenizer found emoticons.
      hasImages = ((!appendSpace) && (formatter.hasEmoticons));
    }
    Font smallFont = null;
    if (showIcons)
    {
      if (prependDotIcon)
      {
        items.insertElementAt(createLabel(294, font, Refresher.labelColor), 0);
        // A line break follows the leading label only if something else comes after it.
        if ((!emptyText) || (showIcon)) {
          items.insertElementAt(TextTokenizer.LINE_BREAK, 1);
        }
      }
      if (showIcon)
      {
        if (!emptyText) {
          items.addElement(new TextItem(" ", font));
        }
        smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // The trailing label uses the small font; its baseline is aligned with the main text at
        // the end.
        items.addElement(createLabel(312, smallFont, Refresher.noteColor));
      }
    }
    if (!appendSpace)
    {
      // split text items wider than a line
      for (int i = 0; i < items.size(); i++)
      {
        Object item = items.elementAt(i);
        if ((item instanceof TextItem))
        {
          TextItem producer = (TextItem)item;
          if (producer.getWidth() > width)
          {
            String chunk = producer.text;
            // Finds the longest prefix that fits by dropping characters from the end. The prefix
            // is inserted before the item and the rest stays in it, so the next iteration reaches
            // the remainder and splits it again if it is still too wide. A run twice the width
            // ends up as two pieces.
            while (font.stringWidth(chunk) > width) {
              chunk = chunk.substring(0, 
                chunk.length() - 1);
            }
            items.insertElementAt(producer.withText(chunk), i);
            producer.text = producer.text.substring(chunk.length());
          }
        }
      }
      if (hasImages)
      {
        int emoticonSize = EmojiItem.size;
        for (int i = 0; i < items.size(); i++)
        {
          Object item = items.elementAt(i);
          if ((item instanceof EmojiItem))
          {
            EmojiItem imgProducer = (EmojiItem)item;
            imgProducer.image = Utils.scaleImage(imgProducer.image, emoticonSize, emoticonSize);
          }
          else if ((item instanceof IconItem))
          {
            ((IconItem)item).size = emoticonSize;
          }
        }
      }
    }
    int x = leftOffset;
    int y = 0;
    // When images are present, every line is emoji height.
    int stackHeight = font.getHeight();
    if (hasImages) {
      stackHeight = EmojiItem.size;
    }
    int lineCount = 1;
    for (int i = 0; i < items.size(); i++)
    {
      Object part = items.elementAt(i);
      if (part == TextTokenizer.LINE_BREAK)
      {
        x = leftOffset;
        y += stackHeight;
        lineCount++;
        items.removeElementAt(i);
        i--;
      }
      else
      {
        LayoutItem element = (LayoutItem)part;
        boolean isText = element instanceof TextItem;
        // With images, every non-text item takes a square one line high.
        int partWidth = (!hasImages) || (isText) ? 
          element.getWidth() : 
          stackHeight;
        // A wrapped item starts again at leftOffset, so every line shares that indent.
        if ((!appendSpace) && (x + partWidth > leftOffset + width))
        {
          // blank text at the end of a line is dropped instead of wrapped
          if ((isText) && (((TextItem)element).isBlank()))
          {
            items.removeElementAt(i);
            i--;
            continue;
          }
          else
          {
            x = leftOffset;
            y += stackHeight;
            lineCount++;
          }
        }
        element.x = x;
        element.y = y;
        if ((!isText) && (!hasImages)) {
          // Without images, inline pictures are moved down by baselineOffset to sit with the text.
          element.y += EmojiItem.baselineOffset;
        }
        x += partWidth;
      }
    }
    // Line breaks were removed from the list as they were counted.
    totalHeight = (lineCount * stackHeight);
    // drop blank text and merge neighbouring text items of the same row and style
    for (int i = 0; i < items.size() - 1;)
    {
      Object item = items.elementAt(i);
      if (!(item instanceof TextItem))
      {
        i++;
      }
      else
      {
        TextItem producer = (TextItem)item;
        if (producer.isBlank())
        {
          items.removeElementAt(i);
        }
        else
        {
          Object next = items.elementAt(i + 1);
          if (!(next instanceof TextItem))
          {
            i++;
          }
          else
          {
            TextItem nextProducer = (TextItem)next;
            // Only pieces on the same row merge, and the merged piece keeps the first piece's
            // position.
            if ((producer.y != nextProducer.y) || (!canMerge(producer, nextProducer)))
            {
              i++;
            }
            else
            {
              producer.text = (producer.text + nextProducer.text);
              items.removeElementAt(i + 1);
            }
          }
        }
      }
    }
    if ((showIcon) && (showIcons))
    {
      LayoutItem element = 
        (LayoutItem)items.lastElement();
      // Moves the last item down by the gap between the two fonts' baselines, lining up the small
      // label added at the end with the main text.
      element.y += font.getBaselinePosition() - smallFont.getBaselinePosition();
    }
    lines = new LayoutItem[items.size()];
    items.copyInto(lines);
  }
  
  private static StyledText createLabel(int key, Font font, int color)
  {
    // Theme 3 uses labels without colour.
    if (Settings.themeIndex != 3) {
      return new ColoredText(StringResources.get(key), font, 0, color);
    }
    return new StyledText(StringResources.get(key), font, 0);
  }
  
  /**
   * Two plain runs, or two styled runs without colour, reach the final true through the
   * ClassCastException from the cast that does not apply. Styled runs are compared by font style,
   * face and colour; font size is not compared.
   */
  private static boolean canMerge(TextItem first, TextItem second)
  {
    if ((first instanceof StyledText) != (second instanceof StyledText)) {
      return false;
    }
    try
    {
      StyledText lblA = (StyledText)first;
      StyledText lblB = (StyledText)second;
      if (lblA.font.getStyle() != lblB.font.getStyle()) {
        return false;
      }
      if (lblA.font.getFace() != lblB.font.getFace()) {
        return false;
      }
      if ((lblA instanceof ColoredText) != (lblB instanceof ColoredText)) {
        return false;
      }
      ColoredText icoA = (ColoredText)lblA;
      ColoredText icoB = (ColoredText)lblB;
      return icoA.color == icoB.color;
    }
    catch (Exception ignored) {}
    return true;
  }
  
  public final void drawLines(Graphics g, int yOffset)
  {
    for (int i = 0; i < lines.length; i++) {
      // Each piece draws itself at its own position, moved down by yOffset.
      lines[i].draw(g, yOffset);
    }
  }
}
