package unnamed;

/**
 * Static front for one FavoriteStore; loadListened must run before the counts mean anything.
 */
public class ListenedEpisodes
{

  private static FavoriteStore store = new FavoriteStore();

  public static void loadListened()
  {
    store.load( "Listened.xml" );
  }

  public static void addListened( String title )
  {
    store.add( title );
  }

  public static void setListened( String title, boolean listened )
  {
    store.set( title, listened );
    // Only setting the listened mark reports the title.
    if ( !listened )
    {
      DictionaryLauncher.sendSimple( App.mainActivity, "LISTENED_EPISODE", title );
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

  public static int getTotalCount()
  {
    return store.getTotalCount();
  }

  public static int getUnlistenedCount()
  {
    return store.getUncheckedCount();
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
