/*
 * Keeps the user's favourite guild ids and a list of muted names in the record store "favguild",
 * with favourites in record 1 and muted names in record 2. Both lists are loaded once in the
 * static initializer, and each save rewrites both of them. Favourite changes set changed, which
 * tells showFavorites to rebuild the cached favourites screen instead of reusing it. showFavorites
 * starts a background load when no guilds are loaded or a refresh is asked for; otherwise it
 * builds the screen from the guilds already in memory.
 */
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public final class FavoriteGuilds
{
  private static StringList favoriteList;
  private static boolean changed;
  private static StringList mutedList;
  
  static
  {
    RecordStore store = null;
    try
    {
      store = RecordStore.openRecordStore("favguild", false);
    }
    catch (Exception ex) {}
    try
    {
      // If the store does not exist, store is null and this throws, so both lists fall back to
      // empty.
      String s = new String(store.getRecord(1));
      favoriteList = ListCodec.parse(s);
    }
    catch (Exception e)
    {
      favoriteList = new StringList();
    }
    try
    {
      String s = new String(store.getRecord(2));
      mutedList = ListCodec.parse(s);
    }
    catch (Exception e)
    {
      mutedList = new StringList();
    }
    Utils.closeStore(store);
  }
  
  private static void saveFavorites()
  {
    RecordStore store = null;
    try
    {
      // The store is created on first save, and both lists are written together.
      store = RecordStore.openRecordStore("favguild", true);
      Utils.writeRecord(store, 1, favoriteList.serialize().getBytes());
      Utils.writeRecord(store, 2, mutedList.serialize().getBytes());
    }
    catch (Exception ex)
    {
      GameMidlet.showError(ex);
    }
    Utils.closeStore(store);
  }
  
  public static void addFavorite(Guild guild)
  {
    for (int i = 0; i < favoriteList.size; i++) {
      // An id already present is ignored, so the list holds no duplicates.
      if (favoriteList.get(i).equals(guild.id)) {
        return;
      }
    }
    favoriteList.add(guild.id);
    changed = true;
    saveFavorites();
  }
  
  public static void removeFavoriteAt(int index)
  {
    favoriteList.remove(index);
    changed = true;
    saveFavorites();
  }
  
  public static boolean isEmpty()
  {
    return favoriteList.size == 0;
  }
  
  public static void toggleMuted(String s)
  {
    if (isMuted(s))
    {
      int index = mutedList.indexOfKey(ListCodec.toKey(s));
      if (index != -1) {
        mutedList.remove(index);
      }
    }
    else
    {
      mutedList.add(s);
    }
    saveFavorites();
  }
  
  public static boolean isMuted(String s)
  {
    return mutedList.indexOf(s) != -1;
  }
  
  public static void showFavorites(boolean refresh, boolean lightRefresh)
  {
    if (Settings.keepChannels) {
      // The keepChannels setting turns a full refresh into a reuse of the loaded data; a light
      // refresh still runs.
      refresh = false;
    }
    if ((GameMidlet.guilds == null) || (refresh) || 
      (lightRefresh))
    {
      ActionThread thread = new ActionThread(0);
      thread.loadFavorites = true;
      thread.lightRefresh = lightRefresh;
      thread.start();
    }
    else
    {
      // rebuild the cached list when it is missing, shows something else or is outdated
      if ((GameMidlet.guildList == null) || 
        (!GameMidlet.guildList.showsFavorites) || (changed))
      {
        Vector guilds = new Vector();
        for (int i = 0; i < favoriteList.size; i++)
        {
          // Favourite ids with no loaded guild are skipped.
          Guild guild = Guild.findById(favoriteList.get(i));
          if (guild != null) {
            guilds.addElement(guild);
          }
        }
        try
        {
          GameMidlet.guildList = new GuildListScreen(guilds, true);
          GameMidlet.guildList.showsFavorites = true;
        }
        catch (Exception ex)
        {
          GameMidlet.showError(ex);
          return;
        }
      }
      GameMidlet.display.setCurrent(GameMidlet.guildList);
      // Cleared only after the screen is shown; a failed build returns early and leaves the flag
      // set.
      changed = false;
    }
  }
  
  public static void swapFavorites(int first, int second)
  {
    // Only second is bounds-checked. After the swap the list is redisplayed, and because changed
    // is set the screen is rebuilt in the new order.
    if (second >= favoriteList.size) {
      return;
    }
    String item = favoriteList.get(first);
    favoriteList.set(first, favoriteList.get(second));
    favoriteList.set(second, item);
    changed = true;
    showFavorites(false, false);
  }
}
