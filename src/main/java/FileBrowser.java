import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public abstract class FileBrowser
  extends MenuScreen
  implements CommandListener
{
  private String currentPath;
  /**
   * Captured when the object is created, before this browser is shown.
   */
  private Displayable parentScreen = GameMidlet.display.getCurrent();
  private Command backCommand;
  
  protected FileBrowser(String title, String path)
  {
    super(title);
    setCommandListener(this);
    backCommand = StringResources.get(4, Command.BACK, 2);
    addCommand(backCommand);
    currentPath = path;
    try
    {
      if (currentPath.equals("file:///"))
      {
        Enumeration roots = FileSystemRegistry.listRoots();
        while (roots.hasMoreElements()) {
          addItem((String)roots.nextElement(), null);
        }
      }
      else
      {
        FileConnection fc = (FileConnection)Connector.open(currentPath, 
          Connector.READ);
        try
        {
          Enumeration files = fc.list();
          Vector dirv = new Vector();
          Vector filev = new Vector();
          while (files.hasMoreElements())
          {
            String file = (String)files.nextElement();
            // Directory names from list end with a slash, which is also how commandAction tells
            // them apart later.
            if (file.endsWith("/"))
            {
              dirv.addElement(file);
            }
            else if (accept(file))
            {
              filev.addElement(file);
            }
          }
          // directories first, each group in ascending order
          while (!dirv.isEmpty()) {
            addItem(pollSmallest(dirv), null);
          }
          while (!filev.isEmpty()) {
            addItem(pollSmallest(filev), null);
          }
        }
        finally
        {
          // The connection is closed even when listing fails.
          fc.close();
        }
      }
    }
    catch (IOException ex)
    {
      GameMidlet.showError(ex);
    }
  }
  
  /**
   * Removes and returns the least string by compareTo, which orders by character code, so upper
   * case sorts before lower case. Repeated calls amount to a selection sort. Returns null for an
   * empty vector, which the callers never pass.
   */
  private static String pollSmallest(Vector vector)
  {
    String smallest = null;
    for (int i = 0; i < vector.size(); i++)
    {
      String s = (String)vector.elementAt(i);
      if ((smallest == null) || (s.compareTo(smallest) < 0)) {
        smallest = s;
      }
    }
    vector.removeElement(smallest);
    return smallest;
  }
  
  protected boolean accept(String fileName)
  {
    return true;
  }
  
  protected abstract void openFile(FileConnection connection, String name);
  
  protected abstract void openDirectory(String path);
  
  protected void goBack()
  {
    Displayable screen;
    // Skips every browser in the chain and shows the first screen that is not one.
    for (screen = parentScreen; (screen instanceof FileBrowser); screen = ((FileBrowser)screen).parentScreen) {}
    GameMidlet.display.setCurrent(screen);
  }
  
  public void commandAction(Command command, Displayable displayable)
  {
    if (command == menuSelectCommand)
    {
      int index = selectedIndex();
      if (index >= 0)
      {
        String file = itemText(index);
        // Entry names are appended directly, so currentPath has to end with a slash.
        String path = currentPath + file;
        try
        {
          if (file.endsWith("/"))
          {
            openDirectory(path);
          }
          else
          {
            FileConnection fc = 
              (FileConnection)Connector.open(path, Connector.READ);
            // The open read connection is handed to the subclass.
            openFile(fc, file);
          }
        }
        catch (Exception ex)
        {
          GameMidlet.showError(ex);
        }
      }
    }
    else if (command == menuBackCommand)
    {
      if (!currentPath.equals("file:///"))
      {
        if (currentPath.lastIndexOf('/', 
          currentPath.length() - 2) != -1) {
          GameMidlet.display.setCurrent(parentScreen);
        }
      }
      else {
        goBack();
      }
    }
    else if (command == backCommand)
    {
      goBack();
    }
  }
}
