/*
 * Static helpers shared by the app's screens and background threads. A registry of live
 * activities, kept in insertion order and mapped to the intent that reopens them, lets menus be
 * updated across screens, lets every screen be finished on exit and lets a screen reopen its saved
 * intent after a settings restart. Page text is fetched from the podcast site over HTTP, switching
 * to a fixed numeric address after a DNS failure, and the last podcast body on the page is cut
 * out. Other helpers format sizes, clean text, copy files, pick storage folders and read system
 * properties.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;

import com.torsario.myeslpod.MainActivity;
import com.torsario.myeslpod.MainService;
import com.torsario.myeslpod.R;
import com.torsario.myeslpod.Upgrade;
import com.torsario.myeslpod.activity.About;
import com.torsario.myeslpod.activity.Challenge;
import com.torsario.myeslpod.activity.Detail;
import com.torsario.myeslpod.activity.Donation;
import com.torsario.myeslpod.activity.Settings;
import com.torsario.myeslpod.mydict.MyDict;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

public class App
{
  /**
   * Read by getStorageDir, getSecondaryStorageDir and the DNS report in fetchHtml; nothing in this
   * class assigns it.
   */
  public static MainActivity mainActivity = null;
  /**
   * Set by markReady and read by isReady; nothing here resets it to false.
   */
  private static boolean ready = false;
  // Open activities mapped to the intent that should restore them
  private static Map activityIntents = new LinkedHashMap();
  /**
   * Maps each address passed to resolveUrl to its final redirect target; failures are not stored,
   * so they are tried again on the next call.
   */
  private static Map urlCache = new HashMap();
  /**
   * Once true, fetchHtml swaps the site's host name for the numeric address before each request;
   * it is set only after a DNS failure, and it is atomic because background threads such as
   * DetailSaveThread reach fetchHtml too.
   */
  static AtomicBoolean useBackupHost = new AtomicBoolean(false);

  public static MainActivity getMainActivity()
  {
    return mainActivity;
  }

  public static Map getActivityIntents()
  {
    return activityIntents;
  }

  /**
   * Picks a unit by range: under 1024 bytes in B, under 1 MiB in whole KB, under 1 GiB in MB with
   * up to two decimals, and 1 GiB or more gives "--". For example 3072 gives 3KB and 5242880 gives
   * 5MB, since # digits drop trailing zeros.
   */
  static String formatSize(long size)
  {
    DecimalFormat format = new DecimalFormat();
    if (size < 1024L)
    {
      format.applyPattern("####B");
      return format.format((double) size);
    }
    if ((1024L <= size) && (size < 1048576L))
    {
      format.applyPattern("####KB");
      return format.format(size / 1024.0);
    }
    if ((1048576L <= size) && (size < 1073741824L))
    {
      format.applyPattern("####.##MB");
      return format.format(size / 1048576.0);
    }
    return "--";
  }

  /**
   * Turns every backslash and forward slash into a space, so a\b/c becomes a b c.
   */
  static String replaceSlashes(String text)
  {
    return text.replaceAll("\\\\|/", " ");
  }

  /**
   * Uses the text EpisodeCatalog.find gives for the title and only downloads and parses the page
   * when that is null; the result can still be null.
   */
  public static String fetchWithFallback(String title, String url)
  {
    String text = EpisodeCatalog.find(title);
    if (text == null)
    {
      text = fetchAndParse(url);
    }
    return text;
  }

  /**
   * Gives the new activity the intent held by a tracked activity of the same class and drops the
   * old entry, or maps it to null when there is none; the new entry goes to the end of the order.
   */
  public static void rememberActivity(Activity activity)
  {
    Intent intent = null;
    Iterator iterator = getActivityIntents().keySet().iterator();
    while (iterator.hasNext())
    {
      Activity existing = (Activity) iterator.next();
      if (existing.getClass() == activity.getClass())
      {
        intent = (Intent) getActivityIntents().get(existing);
        getActivityIntents().remove(existing);
        // Breaking right after the remove matters: advancing this iterator after changing the map
        // would throw ConcurrentModificationException.
        break;
      }
    }
    getActivityIntents().put(activity, intent);
  }

  /**
   * Records the activity with the given intent and drops one other instance of the same class.
   * Registering the same instance again only updates its intent and keeps its place in the order.
   */
  public static void registerActivity(Activity activity, Intent intent)
  {
    Iterator iterator = getActivityIntents().keySet().iterator();
    while (iterator.hasNext())
    {
      Activity existing = (Activity) iterator.next();
      if ((existing.getClass() == activity.getClass()) && (existing != activity))
      {
        getActivityIntents().remove(existing);
        break;
      }
    }
    getActivityIntents().put(activity, intent);
  }

  /**
   * Saves playback position, the listened set, favorites and the episode repository before
   * stopping the service and finishing activities, because System.exit then ends the process and
   * anything not saved by then is lost.
   */
  public static void exitApp(Context context)
  {
    PlayerManager.savePosition();
    ListenedEpisodes.saveListened();
    FavoriteManager.saveFavorites();
    EpisodeRepository.getInstance().saveToFile();
    context.stopService(new Intent(context, MainService.class));
    finishAllActivities();
    System.exit(0);
  }

  /**
   * Writes the title into the sleep menu item of each tracked MainActivity, Detail and Challenge;
   * activities whose menu is still null are skipped, and other activity types are ignored.
   */
  static void updateSleepMenuTitle(StringBuffer sleepTitle)
  {
    Iterator iterator = getActivityIntents().keySet().iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return;
      Activity activity = (Activity) iterator.next();
      if ((activity instanceof MainActivity))
      {
        Menu menu = ((MainActivity) activity).getOptionsMenu();
        if (menu != null)
        {
          menu.findItem(R.id.action_sleep_mode).setTitle(sleepTitle);
        }
      }
      else if ((activity instanceof Detail))
      {
        Menu menu = ((Detail) activity).getOptionsMenu();
        if (menu != null)
        {
          menu.findItem(R.id.action_sleep_mode).setTitle(sleepTitle);
        }
      }
      else if ((activity instanceof Challenge))
      {
        Menu menu = ((Challenge) activity).getMenu();
        if (menu != null)
        {
          menu.findItem(R.id.action_sleep_mode).setTitle(sleepTitle);
        }
      }
    }
  }

  /**
   * Runs the action for a known options item and returns true; any other id returns false so the
   * caller can pass the item on. The online search item does nothing outside MainActivity but
   * still counts as handled.
   */
  public static boolean handleMenuItem(Activity activity, MenuItem item)
  {
    boolean handled = true;
    int id = item.getItemId();
    switch (id)
    {
    case R.id.action_favor:
      FavoriteManager.toggleFavorite(item);
      break;

    case R.id.action_online_search:
      if ((activity instanceof MainActivity))
      {
        ((MainActivity) activity).refreshOnlineList();
      }
      break;

    case R.id.action_settings:
      activity.startActivity(new Intent(activity, Settings.class));
      break;

    case R.id.action_challenge:
      activity.startActivity(new Intent(activity, Challenge.class));
      break;

    case R.id.action_sleep_mode:
      new SleepModeDialog(activity);
      break;

    case R.id.action_repeat_mode:
      new RepeatModeDialog(activity);
      break;

    case R.id.action_my_dict:
      activity.startActivity(new Intent(activity, MyDict.class));
      break;

    case R.id.action_suggest:
      new SuggestDialog(activity);
      break;

    case R.id.action_donate:
      activity.startActivity(new Intent(activity, Donation.class));
      break;

    case R.id.action_upgrade:
      Upgrade.show(activity, false);
      break;

    case R.id.action_about:
      activity.startActivity(new Intent(activity, About.class));
      break;

    case R.id.action_exit:
      exitApp(activity);
      break;

    default:
      handled = false;
      break;
    }
    return handled;
  }

  /**
   * Copies in 1024-byte chunks until read returns -1, and 0 also stops the loop. Returns false on
   * any IOException, including a missing source, and true otherwise; an existing target is
   * overwritten.
   */
  public static boolean copyFile(File source, File target)
  {
    byte[] buffer = new byte[1024];
    try
    {
      InputStream input = new FileInputStream(source);
      OutputStream output = new FileOutputStream(target);
      while (true)
      {
        int read = input.read(buffer);
        if (read <= 0)
          break;
        output.write(buffer, 0, read);
      }
      input.close();
      output.close();
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
      return false;
    }
    return true;
  }

  /**
   * ESLPod markers are tested first, so a title matching both lists counts as ESLPOD; "English
   * Cafe 12" gives ENGLISH_CAFE and an unmatched title gives INVALID. Matching is case-sensitive
   * substring search, so EC anywhere in the title counts.
   */
  static PodcastSource detectSource(String title)
  {
    PodcastSource type = PodcastSource.INVALID;
    if ((title.contains("Podcast ")) || (title.contains("ESLPod")))
    {
      type = PodcastSource.ESLPOD;
    }
    else if ((title.contains("English Café ")) || (title.contains("English Cafe ")) || (title.contains("EC")))
    {
      type = PodcastSource.ENGLISH_CAFE;
    }
    return type;
  }

  /**
   * Wraps every case-sensitive occurrence in b tags, e.g. "a cat, a cat" with "cat" gives "a
   * <b>cat</b>, a <b>cat</b>".
   */
  public static String boldKeyword(String text, String keyword)
  {
    int pos = text.indexOf(keyword);
    while (pos != -1)
    {
      text = text.substring(0, pos) + "<b>" + keyword + "</b>" + text.substring(pos + keyword.length());
      // The next search starts past the inserted tags and keyword, so the occurrence just wrapped
      // is not matched again.
      pos = text.indexOf(keyword, pos + "<b>".length() + keyword.length() + "</b>".length());
    }
    return text;
  }

  /**
   * Finishes each tracked activity with no transition animation; the map itself is not cleared
   * here.
   */
  public static void finishAllActivities()
  {
    for (Iterator iterator = getActivityIntents().keySet().iterator(); iterator.hasNext();)
    {
      Activity activity = (Activity) iterator.next();
      activity.finish();
      activity.overridePendingTransition(0, 0);
    }
  }

  /**
   * While a settings restart is pending the entry is kept so restoreActivity can still find its
   * intent.
   */
  public static void forgetActivity(Activity activity)
  {
    if (!Settings.isRestartPending())
    {
      getActivityIntents().remove(activity);
    }
  }

  /**
   * Returns null when the download fails, otherwise the extracted body, which is itself null when
   * the page lacks one.
   */
  public static String fetchAndParse(String url)
  {
    String html = fetchHtml(url);
    if (html == null)
      return null;
    return extractPodcastBody(html);
  }

  /**
   * Resolved once through resolveUrl and then served from urlCache; null when the address cannot
   * be reached or ends on a status outside 2xx and 3xx.
   */
  static URL getBingUrl()
  {
    return resolveUrl("http://www.bing.com/");
  }

  /**
   * Only acts while a settings restart is pending: the first tracked activity of the same class is
   * removed, and its saved intent, if any, is started from the given activity.
   */
  public static void restoreActivity(Activity activity)
  {
    if (Settings.isRestartPending())
    {
      Iterator iterator = getActivityIntents().keySet().iterator();
      while (true)
      {
        if (!iterator.hasNext())
          return;
        Activity existing = (Activity) iterator.next();
        if (existing.getClass() == activity.getClass())
        {
          Intent intent = (Intent) getActivityIntents().get(existing);
          getActivityIntents().remove(existing);
          if (intent != null)
          {
            activity.startActivity(intent);
          }
          return;
        }
      }
    }
  }

  /**
   * Returns the response body, or null on a protocol error, a non-2xx status (BasicResponseHandler
   * throws for those), an I/O error or an illegal state. Only a DNS failure loops, after switching
   * the host to the numeric address.
   */
  static String fetchHtml(String url)
  {
    String html = null;
    if (useBackupHost.get())
    {
      url = url.replace("www.eslpod.com", "174.143.112.185");
    }
    while (html == null)
    {
      HttpClient client = new DefaultHttpClient();
      HttpGet request = new HttpGet(url);
      BasicHeader[] headers = new BasicHeader[2];
      // The Host header always names the site, so a request sent to the numeric address still
      // reaches that site.
      headers[0] = new BasicHeader("Host", "www.eslpod.com");
      headers[1] = new BasicHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.114 Safari/537.36");
      request.setHeaders(headers);
      BasicResponseHandler handler = new BasicResponseHandler();
      try
      {
        html = client.execute(request, handler);
      }
      catch (ClientProtocolException ex)
      {
        ex.printStackTrace();
        break;
      }
      catch (UnknownHostException ex)
      {
        // DNS lookup failed: retry against the site's address directly
        ex.printStackTrace();
        AnalyticsReporter.sendSimple(mainActivity, "ERR_DNS", url);
        url = url.replace("www.eslpod.com", "174.143.112.185");
        // Setting the flag makes later calls start with the numeric address instead of failing DNS
        // first.
        useBackupHost.set(true);
      }
      catch (IOException ex)
      {
        ex.printStackTrace();
        break;
      }
      catch (IllegalStateException ex)
      {
        ex.printStackTrace();
        break;
      }
    }
    return html;
  }

  /**
   * Lowercases with the English locale so the result does not depend on device language, maps
   * curly quotes to straight ones and strips br, b and u tags; lowercasing first lets <BR> be
   * removed too. For example <b>Don’t</b> gives don't.
   */
  public static String normalizeText(String text)
  {
    return text.toLowerCase(Locale.ENGLISH).replace("’", "'").replace("‘", "'").replace("”", "\"").replace("“", "\"").replace("<br>", "").replace("</br>", "").replace("<br/>", "").replace("<b>", "").replace("</b>", "").replace("<u>", "").replace("</u>", "");
  }

  public static void markReady()
  {
    ready = true;
  }

  /**
   * Returns the trimmed text of the first pod_body span after the last podcast_table_home marker,
   * or null when the marker, the span or its closing tag is missing.
   */
  private static String extractPodcastBody(String html)
  {
    String body = null;
    // Move to the last podcast table on the page
    int start = html.indexOf("podcast_table_home");
    // Each pass looks for another marker after the current one; when none follows, start holds the
    // last one, e.g. markers at 100 and 900 leave start at 900.
    while (start != -1)
    {
      int next = html.indexOf("podcast_table_home", start + "podcast_table_home".length());
      if (next == -1)
        break;
      start = next;
    }
    if (start != -1)
    {
      int i = html.indexOf("<span class=\"pod_body\">", start);
      if (i != -1)
      {
        i += "<span class=\"pod_body\">".length();
        int end = html.indexOf("</span>", i);
        if (end != -1)
          try
          {
            body = html.substring(i, end);
          }
          catch (StringIndexOutOfBoundsException ex)
          {
            ex.printStackTrace();
            body = null;
          }
      }
    }
    if (body != null)
    {
      body = body.trim();
    }
    return body;
  }

  public static boolean isReady()
  {
    return ready;
  }

  /**
   * Mounted external storage gives its MyEslPod folder; otherwise the app's internal files folder
   * is used.
   */
  public static String getStorageDir()
  {
    String storageDir;
    // The fallback needs mainActivity to be set.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    {
      storageDir = Environment.getExternalStorageDirectory().getPath() + "/MyEslPod";
    }
    else
    {
      storageDir = mainActivity.getFilesDir().getPath();
    }
    return storageDir;
  }

  /**
   * Results are cached per original address. A 3xx moves to the Location header, a 2xx ends the
   * loop, and any other status returns null without caching. The final URL gets a trailing slash
   * when it lacks one, so a path ending in /search becomes /search/.
   */
  private static URL resolveUrl(String address)
  {
    URL url = (URL) urlCache.get(address);
    if (url == null)
      try
      {
        url = new URL(address);
        // Follow redirects by hand until a non-3xx response arrives
        while (true)
        {
          HttpURLConnection connection = (HttpURLConnection) url.openConnection();
          connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.114 Safari/537.36");
          connection.setInstanceFollowRedirects(false);
          connection.connect();
          int responseCode = connection.getResponseCode();
          if ((300 <= responseCode) && (responseCode < 400))
          {
            url = new URL(connection.getHeaderField("Location"));
            connection.disconnect();
            continue;
          }
          connection.disconnect();
          if ((200 <= responseCode) && (responseCode < 300))
            break;
          return null;
        }
        String urlString = url.toString();
        if (!urlString.endsWith("/"))
        {
          urlString += "/";
          url = new URL(urlString);
        }
        urlCache.put(address, url);
        return url;
      }
      catch (FileNotFoundException ex)
      {
        ex.printStackTrace();
        return null;
      }
      catch (IOException ex)
      {
        ex.printStackTrace();
        return null;
      }
    return url;
  }

  /**
   * From KitKat on, index 0 of getExternalFilesDirs is the primary volume, so index 1 is the first
   * secondary one; older versions or a single volume give null.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  public static String getSecondaryStorageDir()
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
    {
      File[] externalStorageDirs = mainActivity.getExternalFilesDirs(null);
      // An unavailable volume's entry is null.
      if (externalStorageDirs.length > 1 && externalStorageDirs[1] != null)
      {
        return externalStorageDirs[1].toString();
      }
    }
    return null;
  }

  /**
   * Runs the getprop command and returns the first line it prints, or null on an I/O error or when
   * nothing is printed.
   */
  private static String getSystemProperty(String propName)
  {
    String line;
    BufferedReader input = null;
    try
    {
      Process process = Runtime.getRuntime().exec("getprop " + propName);
      input = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
      line = input.readLine();
      input.close();
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
      return null;
    }
    finally
    {
      if (input != null)
      {
        try
        {
          input.close();
        }
        catch (IOException ex)
        {
          ex.printStackTrace();
        }
      }
    }
    return line;
  }

  /**
   * A null or empty MIUI version property means the device is not MIUI.
   */
  public static boolean isMiui()
  {
    String version = getSystemProperty("ro.miui.ui.version.name");
    return (version != null) && (version.length() > 0);
  }
}
