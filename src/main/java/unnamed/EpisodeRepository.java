/*
 * Holds the shared in-memory episode catalog as one instance reached through getInstance. The
 * catalog is three title-keyed, insertion-ordered maps: every episode, and the listened and
 * unlistened subsets. startLoading registers a list adapter, seeds the maps with custom episodes
 * and starts a LoaderThread. That thread reads the XML cache and the listing pages in the
 * background, and posts UpdateTask, ClearTask or refresh tasks to handler, so those changes happen
 * on the handler's thread. Each change ends in notifyAdapters, and saveToFile writes the
 * non-custom episodes back to the cache file while needsSave is set. The getters return the live
 * maps, so callers share every later change.
 */
package unnamed;

import android.os.Handler;
import android.util.Pair;
import android.widget.BaseAdapter;

import com.torsario.common.PullToRefreshListView;
import com.torsario.myeslpod.activity.Challenge;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class EpisodeRepository {
	/**
	 * The instance is built when the class is first initialized, and the Handler it creates is
	 * bound to that thread's Looper, so every task the loader posts runs on that thread.
	 */
	private static EpisodeRepository instance = new EpisodeRepository();
	/**
	 * allEpisodes holds each title once. addEpisode puts listened titles into listenedEpisodes and
	 * all others into unlistenedEpisodes.
	 */
	Map allEpisodes;
	Map listenedEpisodes;
	Map unlistenedEpisodes;
	/**
	 * Set by startLoading; when true, the loader skips the XML cache, and reloadFromPending has
	 * already cut the maps down to the custom episodes.
	 */
	boolean fullReload;
	/**
	 * This only records that ensureCacheFile has set cacheFile; the file's contents are read by
	 * the loader.
	 */
	private boolean cacheLoaded;
	File cacheFile;
	/**
	 * The loader sets this whenever it posts fetched episodes; saveToFile writes only while it is
	 * true.
	 */
	boolean needsSave;
	/**
	 * Counts titles in allEpisodes that App.detectSource maps to ENGLISH_CAFE; addEpisode raises
	 * it only on a title's first insert.
	 */
	int cafeCount;
	Handler handler;
	/**
	 * Maps each registered adapter to its pull-to-refresh view; the keys are notified on every
	 * change, and RefreshTask completes the refresh on the values.
	 */
	Map adapters;
	/**
	 * Stays true until the loader finds a cached episode with tags; while it is true, the loader
	 * posts clearTask before the fetched pages arrive.
	 */
	boolean firstLoad;
	boolean indexesKnown;
	/**
	 * A value of 1 means not yet known; updateIndexes replaces it with the first nonzero number
	 * parsed from a title.
	 */
	private AtomicInteger eslPodIndex;
	private AtomicInteger cafeIndex;
	/**
	 * Set by fetchTotalCount; the loader fetches newer pages only when this title is not yet in
	 * allEpisodes.
	 */
	String latestEpisodeTitle;
	/**
	 * Custom episodes from CustomDetailStore; UpdateTask removes them and re-adds them so they
	 * stay after the loaded ones.
	 */
	Map pendingEpisodes;
	private LoaderThread loaderThread;
	private EpisodeAdapter unlistenedAdapter;
	private EpisodeAdapter listenedAdapter;
	private boolean challengeMode;
	private final int maxCount;
	/**
	 * Built once here, so the loader posts the same ClearTask object each time.
	 */
	Runnable clearTask;

	public EpisodeRepository() {
		allEpisodes = new LinkedHashMap();
		listenedEpisodes = new LinkedHashMap();
		unlistenedEpisodes = new LinkedHashMap();
		fullReload = false;
		cacheLoaded = false;
		needsSave = false;
		cafeCount = 0;
		handler = new Handler();
		adapters = new HashMap();
		firstLoad = true;
		indexesKnown = false;
		eslPodIndex = new AtomicInteger(1);
		cafeIndex = new AtomicInteger(1);
		pendingEpisodes = new LinkedHashMap();
		maxCount = 500;
		clearTask = new ClearTask(this);
	}

	public static EpisodeRepository getInstance() {
		return instance;
	}

	/**
	 * A title already in allEpisodes keeps its first Episode object and its position there, while
	 * the listened or unlistened map takes the new object, because put replaces the value but
	 * keeps the key's position.
	 */
	void addEpisode(Episode episode) {
		if (!allEpisodes.containsKey(episode.title)) {
			allEpisodes.put(episode.title, episode);
			if (App.detectSource(episode.title) == PodcastSource.ENGLISH_CAFE)
				cafeCount++;
		}
		if (ListenedEpisodes.isListened(episode.title))
			listenedEpisodes.put(episode.title, episode);
		else
			unlistenedEpisodes.put(episode.title, episode);
	}

	/**
	 * For example, if parseEpisodeNumber gives 812 for the ESLPOD source, eslPodIndex becomes 812
	 * and later titles no longer change it; indexesKnown turns true once both indexes have moved
	 * off 1.
	 */
	void updateIndexes(String episodeTitle) {
		if (eslPodIndex.get() == 1) {
			int actualEslPodIndex = Episode.parseEpisodeNumber(episodeTitle, PodcastSource.ESLPOD);
			if (actualEslPodIndex != 0)
				eslPodIndex.set(actualEslPodIndex);
		}
		if (cafeIndex.get() == 1) {
			int actualCafeIndex = Episode.parseEpisodeNumber(episodeTitle, PodcastSource.ENGLISH_CAFE);
			if (actualCafeIndex != 0)
				cafeIndex.set(actualCafeIndex);
		}
		if (eslPodIndex.get() != 1 && cafeIndex.get() != 1)
			indexesKnown = true;
	}

	private void ensureCacheFile() {
		// The cache lives at <files dir>/cfg/AllEpisodes.xml. App.mainActivity must be set
		// before this runs.
		File fileRoot = new File((new StringBuilder()).append(App.mainActivity.getFilesDir().getPath()).append("/cfg").toString());
		if (!fileRoot.exists())
			fileRoot.mkdirs();
		cacheFile = new File((new StringBuilder()).append(fileRoot).append("/AllEpisodes.xml").toString());
		// startLoading calls this only while cacheLoaded is false, so the path is resolved once
		// per instance.
		cacheLoaded = true;
	}

	/**
	 * Scrapes the listing page. Returns the number between "<b>" and "</b>&nbsp;Podcasts", for
	 * example "<b> 1234 </b>&nbsp;Podcasts" gives 1234. Returns -1 if the fetch or parse fails.
	 */
	final int fetchTotalCount() {
		String result = App.fetchHtml("http://www.eslpod.com/website/show_all.php?cat_id=-59456&low_rec=0");
		// -1 is the result when the page could not be fetched or the count could not be read; the
		// loader then only refreshes.
		int totalCount = -1;
		if (result != null) {
			int totalPodcastsIndex = result.indexOf("</b>&nbsp;Podcasts");
			if (totalPodcastsIndex != -1) {
				// Searching back from the marker finds the nearest opening bold tag before it, so
				// earlier bold text on the page does not matter.
				int openBoldIndex = result.lastIndexOf("<b>", totalPodcastsIndex);
				if (openBoldIndex != -1)
					try {
						totalCount = Integer.parseInt(result.substring(openBoldIndex + "<b>".length(), totalPodcastsIndex).trim());
					} catch (StringIndexOutOfBoundsException e) {
						e.printStackTrace();
						totalCount = -1;
					} catch (NumberFormatException e) {
						e.printStackTrace();
						totalCount = -1;
					}
			}
			// Separately from the count, the text of the first podcast_title link becomes
			// latestEpisodeTitle, for example "Title 12 " trims to "Title 12"; if no such link
			// exists, the previous value stays.
			int latestEpisodeIndex = result.indexOf("\" class=\"podcast_title\">");
			if (latestEpisodeIndex != -1) {
				// The search for the closing tag starts one character into the link text, so a
				// one-character text is never taken as empty.
				int latestEpisodeEndIndex = result.indexOf("</a>", latestEpisodeIndex + "\" class=\"podcast_title\">".length() + 1);
				if (latestEpisodeEndIndex != -1) {
					latestEpisodeTitle = result.substring(latestEpisodeIndex + "\" class=\"podcast_title\">".length(), latestEpisodeEndIndex).trim();
					latestEpisodeTitle = App.replaceSlashes(latestEpisodeTitle);
				}
			}
		}
		return totalCount;
	}

	/**
	 * Registered adapters are notified first, then the listened and unlistened adapters if they
	 * are set; Challenge ratios refresh only when startLoading was called in challenge mode.
	 */
	final void notifyAdapters() {
		for (Iterator iterator = adapters.keySet().iterator(); iterator.hasNext();) {
			BaseAdapter adapter = (BaseAdapter) iterator.next();
			adapter.notifyDataSetChanged();
		}

		if (unlistenedAdapter != null)
			unlistenedAdapter.notifyDataSetChanged();
		if (listenedAdapter != null)
			listenedAdapter.notifyDataSetChanged();
		if (challengeMode)
			Challenge.updateRatios();
	}

	/**
	 * Removing the key also drops its list view, so RefreshTask no longer completes a refresh on
	 * it.
	 */
	public void removeAdapter(BaseAdapter adapter) {
		adapters.remove(adapter);
	}

	void registerAdapter(BaseAdapter adapter, PullToRefreshListView listView) {
		adapters.put(adapter, listView);
	}

	/**
	 * Each call registers the adapter, interrupts any loader still running without waiting for it,
	 * and starts a new one; tasks the old thread already posted still run.
	 */
	public void startLoading(BaseAdapter adapter, PullToRefreshListView listView, boolean reload, boolean challenge) {
		adapters.put(adapter, listView);
		fullReload = reload;
		challengeMode = challenge;
		if (!cacheLoaded)
			ensureCacheFile();
		if (loaderThread != null && loaderThread.isAlive())
			loaderThread.interrupt();
		// 加载自定义插曲
		pendingEpisodes = CustomDetailStore.getInstance().getCustomEpisodes();

		// 非重新加载时直接加入自定义剧集
		if (!reload) {
			// Without a reload, the custom episodes are merged into whatever the maps already
			// hold; with a reload, the maps are emptied first.
			for (Iterator iterator = pendingEpisodes.values().iterator(); iterator.hasNext();) {
				Episode episode = (Episode) iterator.next();
				addEpisode(episode);
			}

			notifyAdapters();
		} else {
			reloadFromPending();
		}
		loaderThread = new LoaderThread(this);
		loaderThread.start();
	}

	public void setUnlistenedAdapter(EpisodeAdapter adapter) {
		unlistenedAdapter = adapter;
	}

	/**
	 * allEpisodes keeps the title. Registered adapters are notified before the maps change, and
	 * the listened adapter is notified once for each listened episode found.
	 */
	public void removeEpisode(String title) {
		for (Iterator iterator = adapters.keySet().iterator(); iterator.hasNext();) {
			BaseAdapter adapter = (BaseAdapter) iterator.next();
			adapter.notifyDataSetChanged();
		}

		// listenedEpisodes is rebuilt from allEpisodes by listened state, then the title is dropped
		// from unlistenedEpisodes.
		listenedEpisodes.clear();
		for (Iterator iterator = allEpisodes.values().iterator(); iterator.hasNext();) {
			Episode episode = (Episode) iterator.next();
			if (ListenedEpisodes.isListened(episode.title)) {
				listenedEpisodes.put(episode.title, allEpisodes.get(episode.title));
				if (listenedAdapter != null)
					listenedAdapter.notifyDataSetChanged();
			}
		}

		unlistenedEpisodes.remove(title);
		if (unlistenedAdapter != null)
			unlistenedAdapter.notifyDataSetChanged();
	}

	/**
	 * Resets the maps and cafeCount to just the custom episodes, so a full reload starts from
	 * those before any page arrives.
	 */
	void reloadFromPending() {
		allEpisodes.clear();
		listenedEpisodes.clear();
		unlistenedEpisodes.clear();
		cafeCount = 0;
		for (Iterator iterator = pendingEpisodes.values().iterator(); iterator.hasNext();) {
			Episode episode = (Episode) iterator.next();
			addEpisode(episode);
		}

		notifyAdapters();
	}

	public void setListenedAdapter(EpisodeAdapter adapter) {
		listenedAdapter = adapter;
	}

	public Map getAllEpisodes() {
		return allEpisodes;
	}

	public Map getListenedEpisodes() {
		return listenedEpisodes;
	}

	public Map getUnlistenedEpisodes() {
		return unlistenedEpisodes;
	}

	/**
	 * For example, 120 titles with 20 of them cafe titles gives 100.
	 */
	public int getEpisodeCount() {
		return allEpisodes.size() - cafeCount;
	}

	public int getCafeCount() {
		return cafeCount;
	}

	/**
	 * Needs cacheFile, which startLoading sets; the output uses the same Episodes, Episode, Title,
	 * Url, Mp3Url and Tags/Tag layout that LoaderThread reads back.
	 */
	public void saveToFile() {
		if (needsSave)
			try {
				DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				Document document = docBuilder.newDocument();
				Element rootElement = document.createElement("Episodes");
				for (Iterator iterator = allEpisodes.values().iterator(); iterator.hasNext();) {
					Episode episode = (Episode) iterator.next();
					// Custom episodes and episodes missing either URL are left out, so they never
					// reach the cache.
					if (!CustomDetailStore.getInstance().isCustom(episode.title) && episode.linkUrl != null && episode.audioUrl != null) {
						Element episodeElement = document.createElement("Episode");
						Element titleElement = document.createElement("Title");
						titleElement.setTextContent(episode.title);
						episodeElement.appendChild(titleElement);
						Element urlElement = document.createElement("Url");
						urlElement.setTextContent(episode.linkUrl.toString());
						episodeElement.appendChild(urlElement);
						Element mp3UrlElement = document.createElement("Mp3Url");
						mp3UrlElement.setTextContent(episode.audioUrl.toString());
						episodeElement.appendChild(mp3UrlElement);
						Element allTags = document.createElement("Tags");
						for (Iterator tagIterator = episode.tags.iterator(); tagIterator.hasNext();) {
							String tag = (String) tagIterator.next();
							Element tagElement = document.createElement("Tag");
							tagElement.setTextContent(tag);
							allTags.appendChild(tagElement);
						}

						episodeElement.appendChild(allTags);
						rootElement.appendChild(episodeElement);
					}
				}

				document.appendChild(rootElement);
				NetworkUtils.saveDocument(cacheFile, document);
				// This is cleared only after saveDocument returns; a ParserConfigurationException
				// leaves it set, so the next call tries again.
				needsSave = false;
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
	}

	/**
	 * Returns the values boxed as (eslPodIndex, cafeIndex); 1 in either slot means that index is
	 * still unknown.
	 */
	Pair getIndexes() {
		return Pair.create(eslPodIndex.get(), cafeIndex.get());
	}

}
