/*
 * Scrapes the podcast's episode list pages into Episode objects keyed by title. loadRange
 * estimates a list offset from an episode number, fetches pages 20 offsets apart up to endIndex,
 * adds each page's entries to the episodes map through parsePage, stops once the oldest parsed
 * number reaches the range start, and then drops titles outside the series or number range. The
 * title constructor uses it to find one episode and keeps only a copy in firstEpisode; the map
 * constructors fill the caller's map.
 */
package unnamed;

import android.util.Pair;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class EpisodeLister
{

  private Map             episodes;
  private PodcastSource   site       = PodcastSource.ALL;

  private Episode         firstEpisode;

  private int             startIndex = 0;
  private int             pageSize   = 0;

  /**
   * startIndex plus pageSize from the repository; loadRange never fetches an offset above it.
   */
  private int             endIndex   = 0;

  public EpisodeLister( String title )
  {
    loadSettings();
    site = App.detectSource( title );
    if ( site != PodcastSource.INVALID )
    {
      int number = Episode.parseEpisodeNumber( title, site );
      episodes = new HashMap();
      // A range of one number keeps only titles with that number; the first is copied out and the
      // map cleared, so firstEpisode stays null on no match.
      loadRange( number, number );
      if ( !episodes.isEmpty() )
      {
        firstEpisode = new Episode( (Episode) episodes.values().toArray()[0] );
      }
      episodes.clear();
    }
  }
  
  EpisodeLister( Map map, int number )
  {
    this.episodes = map;
    // This path skips loadSettings and leaves site at ALL, so the number is used directly as the
    // offset of the general list page.
    loadPage( number );
  }

  EpisodeLister( Map map, PodcastSource source, int from, int to )
  {
    this.episodes = map;
    site = source;
    loadSettings();
    loadRange( from, to );
  }

  /**
   * Loads the episodes numbered from start to end, fetching list pages
   * from the estimated offset onward.
   * 
   * @param start
   * @param end
   */
  private void loadRange( int start, int end )
  {
    String content = null;
    int offset = toPageOffset( end );
    // find first page
    while ( content == null && episodes.isEmpty() && offset <= endIndex )
    {
      // The loop ends at the first page that loads, even one adding no episode; each failed load
      // moves the offset on by 20.
      content = fetchPage( offset );
      if ( content != null )
      {
        parsePage( content );
      }
      if ( episodes.isEmpty() )
      {
        offset += 20;
      }
    }
    // keep parsing and fetching to find episodes
    while ( offset <= endIndex && !episodes.isEmpty() )
    {
      // retrieve the last(oldest) episode in current list
      Object[] keys = episodes.keySet().toArray();
      // find the last chronologically
      int index = keys.length - 1;
      // Walks back from the last key in the map's iteration order, skipping titles whose parsed
      // number is 0.
      int oldest = 0;
      while ( oldest == 0 && index >= 0 )
      {
        oldest = Episode.parseEpisodeNumber( (String) keys[index], site );
        index--;
      }
      if ( oldest <= start )
      {
        // the oldest parsed episode already reaches the start of the range
        break;
      }
      offset = offset + 20;

      // then get more pages to search
      String page = fetchPage( offset );
      if ( page == null )
      {
        // A page that fails to load ends the search with the episodes found so far.
        break;
      }
      parsePage( page );
    }
    // Keeps titles of the current series, with "Podcast " for ESLPOD and otherwise "English Café"
    // or "English Cafe" and a space, whose number lies in start..end; with start 100 and end 102,
    // number 103 is dropped.
    Pattern p = Pattern.compile( ".*" + ( PodcastSource.ESLPOD == site ? "Podcast " : "English Caf[\u00e9e] .*" ) + ".*" );
    Iterator i = episodes.keySet().iterator();
    while ( i.hasNext() )
    {
      String title = (String) i.next();
      if ( !p.matcher( title ).matches() )
      {
        i.remove();
        continue;
      }
      int number = Episode.parseEpisodeNumber( title, site );
      if ( number >= start && number <= end )
      {
        continue;
      }
      else
      {
        i.remove();
      }
    }
  }
  
  
  private void loadPage( int number )
  {
    String content = fetchPage( number );
    if ( content != null )
    {
      parsePage( content );
    }
  }
  
  private String fetchPage( int offset )
  {
    // The offset goes into the low_rec query parameter; the English Café list adds a category
    // parameter to the same page.
    StringBuffer url = site == PodcastSource.ENGLISH_CAFE
            ? new StringBuffer( "http://www.eslpod.com/website/show_all.php?cat_id=-39570&low_rec=" + String.valueOf( offset ) )
            : new StringBuffer( "http://www.eslpod.com/website/show_all.php?low_rec=" + String.valueOf( offset ) );
    return App.fetchHtml( url.toString() );
  }

  /**
   * Builds one Episode from a single episode page: title from the TITLE element, audio from the
   * first http link ending in .mp3 after it, tags from the span after "Tags:"; null on a failed
   * load, a missing title tag or a bad index or URL.
   */
  static Episode parseEpisode( URL uri )
  {
    Episode episode = null;
    // the episode title is taken from the page's <TITLE> element
    String doc = App.fetchHtml( uri.toString() );
    if ( doc == null )
      return episode;

    int titleStart = doc.indexOf( "<TITLE>" );
    if ( -1 == titleStart )
      return episode;

    int titleEnd = doc.indexOf( "</TITLE>" );
    if ( -1 == titleEnd )
      return episode;
    try
    {
      String title = doc.substring( titleStart + "<TITLE>".length(), titleEnd ).trim();
      title = App.replaceSlashes( title );
      episode = new Episode( title );
      episode.linkUrl = uri;
      int mp3Start = doc.indexOf( ".mp3", titleEnd );
      // If no .mp3 follows the title, both indexes are -1 and the substring throws, so the method
      // returns null.
      int mp3UrlStart = doc.lastIndexOf( "http://", mp3Start );
      episode.audioUrl = new URL( doc.substring( mp3UrlStart, mp3Start + ".mp3".length() ) );

      int tagsStart = doc.indexOf( "Tags:", mp3Start ) + "Tags:".length();
      int tagsEnd = doc.indexOf( "</span>", tagsStart );
      String tagsStr = doc.substring( tagsStart, tagsEnd );
      int i = tagsStr.indexOf( "\">" );
      int end = 0;
      while ( i != -1 )
      {
        end = tagsStr.indexOf( "</a>", i + "\">".length() );
        String tag = tagsStr.substring( i + "\">".length(), end ).trim();
        episode.tags.add( tag );
        i = tagsStr.indexOf( "\">", end );
      }
    }
    catch ( StringIndexOutOfBoundsException e )
    {
      e.printStackTrace();
      episode = null;
    }
    catch ( MalformedURLException e )
    {
      e.printStackTrace();
      episode = null;
    }

    return episode;
  }

  private void loadSettings()
  {
    Pair<Integer, Integer> indexes = EpisodeRepository.getInstance().getIndexes();
    startIndex = indexes.first;
    pageSize = indexes.second;
    endIndex = startIndex + pageSize;
  }

  private boolean isBefore( int first, int second )
  {
    return first < second;
  }

  /**
   * For the English Café list the offset is pageSize minus the number: pageSize 400 and episode
   * 150 give 250.
   */
  private int toPageOffset( int episodeNumber )
  {
    // estimates the list offset of the page that holds the given episode number
    return PodcastSource.ESLPOD == site ? (int) ( endIndex - episodeNumber / ( (double) startIndex / endIndex ) )
            : pageSize - episodeNumber;

  }

  public Episode getFirstEpisode()
  {
    return firstEpisode;
  }

  /**
   * Each block runs from a podcast_title marker to the next </td> and yields an episode only when
   * its link, .mp3 URL and tag span all lie before that end.
   */
  void parsePage( String page )
  {
    try
    {
      int linkFrom = 0;
      int start = 0;
      int end = 0;
      while ( true )
      {
        start = page.indexOf( "\" class=\"podcast_title\">", end );
        if ( -1 == start )
          return;
        end = page.indexOf( "</td>", start + "\" class=\"podcast_title\">".length() + 1 );
        if ( -1 == end )
          return;
        int titleToEnd = page.indexOf( "</a>", start + "\" class=\"podcast_title\">".length() + 1 );

        // A block failing any check is skipped: linkFrom moves to its end, and the next title is
        // searched from there.
        if ( !isBefore( titleToEnd, end ) )
        {
          linkFrom = end;
          continue;
        }
        String title = page.substring( start + "\" class=\"podcast_title\">".length(), titleToEnd ).trim();

        title = App.replaceSlashes( title );
        // The link is searched from the end of the previous block, and its text runs up to the
        // title marker.
        int htmlStart = page.indexOf( "show_podcast.php?issue_id=", linkFrom );
        if ( !isBefore( htmlStart, end ) )
        {
          linkFrom = end;
          continue;
        }
        String html = "http://www.eslpod.com/website/" + page.substring( htmlStart, start );

        int mp3End = page.indexOf( ".mp3", titleToEnd );
        // No .mp3 anywhere after this title ends the whole scan rather than just this block.
        if ( mp3End == -1 )
          break;
        if ( !isBefore( mp3End, end ) )
        {
          linkFrom = end;
          continue;
        }

        int mp3Start = page.lastIndexOf( "http://", mp3End );
        if ( !isBefore( mp3Start, end ) )
        {
          linkFrom = end;
          continue;
        }

        String mp3 = page.substring( mp3Start, mp3End + ".mp3".length() );

        int tagStart = page.indexOf( "Tags:", mp3End );
        if ( !isBefore( tagStart, end ) )
        {
          linkFrom = end;
          continue;
        }
        int tagTextStart = tagStart + "Tags:".length();
        int tagTextEnd = page.indexOf( "</span>", tagTextStart );
        if ( !isBefore( tagTextEnd, end ) )
        {
          linkFrom = end;
          continue;
        }
        String tagStr = page.substring( tagTextStart, tagTextEnd );
        Set tags = new LinkedHashSet();
        int i = tagStr.indexOf( "\">" );
        int tagEnd = 0;
        while ( i != -1 )
        {
          tagEnd = tagStr.indexOf( "</a>", i + "\">".length() );
          String tag = tagStr.substring( i + "\">".length(), tagEnd ).trim();
          tags.add( tag );
          i = tagStr.indexOf( "\">", tagEnd );
        }
        Episode e = new Episode( title );
        // A malformed URL is only printed; the episode is still stored with whichever URLs parsed
        // before the failure.
        try
        {
          e.linkUrl = new URL( html );
          e.audioUrl = new URL( mp3 );
        }
        catch ( MalformedURLException e1 )
        {
          e1.printStackTrace();
        }
        e.tags = tags;
        e.progressText = "--/--";
        episodes.put( title, e );
        linkFrom = end;
        // the next title is searched from the end of this one
        end = titleToEnd;
      }
    }
    catch ( StringIndexOutOfBoundsException e )
    {
      e.printStackTrace();
    }
  }
}
