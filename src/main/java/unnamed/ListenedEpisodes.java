/*
 * Static front over one shared FavoriteStore kept in Listened.xml: titles are marked, unmarked,
 * queried and counted overall and per series through it, and loading, saving and clearing pass
 * straight to the store.
 */
package unnamed;

public class ListenedEpisodes
{

  private static FavoriteStore store = new FavoriteStore();

  public static void loadListened()
  {
    store.load( "Listened.xml" );
  }

  public static void removeListened( String title )
  {
    store.unmark( title );
  }

  public static void setListened( String title, boolean unmark )
  {
    // The flag is forwarded as the store's second argument.
    store.set( title, unmark );
    // Only setting the listened mark reports the title.
    if ( !unmark )
    {
      AnalyticsReporter.sendSimple( App.mainActivity, "LISTENED_EPISODE", title );
    }
  }
  
  public static int getListenedCount()
  {
    return store.getCheckedCount();
  }
  
  static boolean isListened( String title )
  {
    return store.contains( title );
  }

  public static int getEslPodListenedCount()
  {
    return store.getEslPodCount();
  }

  public static int getCafeListenedCount()
  {
    return store.getCafeCount();
  }

  static void saveListened()
  {
    store.save();
  }

  static void clearListened()
  {
    store.clear();
  }

}
