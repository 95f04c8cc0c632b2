/*
 * Manages the download queue screen. An insertion-ordered map from title to Episode mirrors one
 * XML file per episode in a cache directory, and each episode's MP3 is saved beside its XML file.
 * The constructor loads the queue from those files, listens for connectivity broadcasts and may
 * start downloading at once. startDownloads launches downloader threads for WAITING episodes up to
 * the MAX_THREADS preference and tracks them in a static set; pausing, deleting and thread-count
 * changes interrupt threads from that set. A selection mode lets the user delete chosen episodes
 * through confirmation dialogs.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.torsario.myeslpod.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DownloadFragment extends Fragment
implements AdapterView.OnItemLongClickListener {
	/**
	 * Set only in showWifiPrompt and never cleared here, so the Wi-Fi toast appears at most once
	 * per fragment.
	 */
	private boolean pauseShown;
	private BroadcastReceiver connectivityReceiver;
	private ListView listView;
	ProgressBar batchProgress;
	File cacheDir;
	/**
	 * Static, so every fragment instance shares it; its size is what MAX_THREADS caps.
	 */
	static Set activeThreads = new HashSet();
	SharedPreferences prefs;
	/**
	 * Keyed by title; insertion order is the order in which startDownloads tries the episodes.
	 */
	Map downloads;
	EpisodeAdapter adapter;
	private Button pauseAllButton;
	private Button startAllButton;
	Button batchButton;
	private Button deleteButton;
	private Button deleteAllButton;
	private Button cancelButton;
	private final int batchSize;
	BatchDownloader batchDownloader;
	Map episodeMap;
	Handler handler;
	/**
	 * When true, the next bindViews builds a new adapter over the same map, then clears the flag.
	 */
	private boolean recreateAdapter;
	/**
	 * Kept across view recreation: onCreateView re-enters selection mode when this is set.
	 */
	private boolean inSelectionMode;
	Runnable batchDoneRunnable;
	Runnable reloadRunnable;
	Runnable hideProgressRunnable;
	Runnable startRunnable;
	
	/**
	 * Order matters: prefs and cacheDir must exist before loadDownloads reads them, and the
	 * adapter must exist because loadDownloads notifies it.
	 */
	public DownloadFragment() {
		super();
		pauseShown = false;
		batchSize = 5;
		downloads = new LinkedHashMap();
		connectivityReceiver = new NetworkReceiver(this);
		handler = new Handler();
		recreateAdapter = false;
		inSelectionMode = false;
		batchDoneRunnable = new BatchDoneRunnable(this);
		reloadRunnable = new ReloadRunnable(this);
		hideProgressRunnable = new HideProgressRunnable(this);
		startRunnable = new StartRunnable(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(App.getMainActivity());
		ensureCacheDir();
		adapter = new EpisodeAdapter(App.getMainActivity(), R.layout.download_item,
				downloads, false);
		loadDownloads();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		App.getMainActivity().getApplicationContext()
				.registerReceiver(connectivityReceiver, filter);
		// Uses the same default as loadDownloads, which marked the loaded episodes WAITING, so
		// those episodes start here.
		if (prefs.getBoolean("DOWNLOAD_AT_START", true))
			startDownloads();
	}
	
	/**
	 * The buttons stay null until this runs, so enterSelectionMode and exitSelectionMode need it
	 * first.
	 */
	private void bindViews(View root) {
		listView = (ListView) root.findViewById(R.id.downloadList);
		listView.setOnItemLongClickListener(this);
		if (recreateAdapter) {
			adapter = new EpisodeAdapter(App.getMainActivity(),
					R.layout.download_item, downloads, false);
			recreateAdapter = false;
		}
		listView.setAdapter(adapter);
		batchProgress = (ProgressBar) root.findViewById(R.id.downloadBatchProgress);
		pauseAllButton = (Button) root.findViewById(R.id.downloadPauseAll);
		startAllButton = (Button) root.findViewById(R.id.downloadStartAll);
		batchButton = (Button) root.findViewById(R.id.downloadBatch);
		deleteButton = (Button) root.findViewById(R.id.downloadDelete);
		deleteAllButton = (Button) root.findViewById(R.id.downloadDeleteAll);
		cancelButton = (Button) root.findViewById(R.id.downloadCancel);
	}
	
	/**
	 * Appends an Mp3Size element to the episode's XML and resets its progress text to "0B/<size>".
	 * Synchronized with EpisodeXmlWriter, which rewrites the same file.
	 */
	synchronized void updateSize(Episode episode) {
		if (!cacheDir.exists())
			cacheDir.mkdirs();
		File xmlFile = new File(new String(cacheDir + "/" + episode.title + ".xml"));
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// A missing or malformed file ends in a catch that only prints the trace, so no size
			// is saved and the list is not refreshed.
			Document document = builder.parse(xmlFile);
			Element root = document.getDocumentElement();
			Element mp3Size = document.createElement("Mp3Size");
			String size = String.valueOf(episode.size);
			mp3Size.setTextContent(size);
			// Each call appends another Mp3Size element; loadDownloads reads only the first one.
			root.appendChild(mp3Size);
			NetworkUtils.saveDocument(xmlFile, document);
			episode.progressText = "0B/" + App.formatSize(episode.size);
			// The handler was created in the constructor, so the refresh runs on the thread that
			// built the fragment.
			handler.post(new ListUpdater(this, episode, true));
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		} catch (SAXException se) {
			se.printStackTrace();
		}
	}
	
	/**
	 * Only the keys of the map are used. Matching threads are interrupted and dropped from the
	 * active set before the two cache files of each matching title are deleted.
	 */
	final void removeDownloads(Map episodeMap) {
		Iterator i = activeThreads.iterator();
		while (i.hasNext()) {
			EpisodeDownloader downloader = (EpisodeDownloader) i.next();
			if (episodeMap.containsKey(downloader.episode.title)) {
				downloader.interrupt();
				i.remove();
			}
		}
		for (i = downloads.entrySet().iterator(); i.hasNext();) {
			String title = (String) ((Map.Entry) i.next()).getKey();
			if (episodeMap.containsKey(title)) {
				i.remove();
				adapter.notifyDataSetChanged();
				new File(cacheDir + "/" + title + ".xml").delete();
				new File(cacheDir + "/" + title + ".mp3").delete();
			}
		}
		App.getMainActivity().refreshOnline();
	}
	
	/**
	 * Recomputed on each call, so reload sees the current media directory.
	 */
	private void ensureCacheDir() {
		cacheDir = new File(App.getMainActivity().getMediaDir() +
				"/cache");
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}
	
	/**
	 * Long-click is turned off so a second long press cannot re-enter this mode; the adapter
	 * switches to its select views.
	 */
	private void enterSelectionMode() {
		listView.setLongClickable(false);
		pauseAllButton.setVisibility(View.GONE);
		startAllButton.setVisibility(View.GONE);
		batchButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.VISIBLE);
		deleteAllButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		adapter.setSelectVisibility(View.VISIBLE);
		adapter.setDownloadVisibility(View.GONE);
		adapter.notifyDataSetChanged();
		inSelectionMode = true;
	}
	
	final void exitSelectionMode() {
		pauseAllButton.setVisibility(View.VISIBLE);
		startAllButton.setVisibility(View.VISIBLE);
		batchButton.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.GONE);
		deleteAllButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		listView.setLongClickable(true);
		adapter.setSelectVisibility(View.GONE);
		adapter.setDownloadVisibility(View.VISIBLE);
		adapter.clearSelected();
		adapter.notifyDataSetChanged();
		inSelectionMode = false;
	}
	
	/**
	 * Deletes every entry that listFiles returns, not only the .xml and .mp3 files.
	 */
	final void clearDownloads() {
		downloads.clear();
		adapter.notifyDataSetChanged();
		Iterator i = activeThreads.iterator();
		while (i.hasNext()) {
			EpisodeDownloader downloader = (EpisodeDownloader) i.next();
			downloader.interrupt();
			i.remove();
		}
		if (cacheDir.exists()) {
			File[] files = cacheDir.listFiles();
			for (int i0 = 0; i0 < files.length; i0++)
				files[i0].delete();
		}
		App.getMainActivity().refreshOnline();
	}
	
	private void showWifiPrompt() {
		// isAdded guards getString, which needs the fragment attached to an activity.
		if (!pauseShown && isAdded()) {
			Context appContext = App.getMainActivity()
					.getApplicationContext();
			Toast.makeText(appContext,
					getString(R.string.pauseDownload), Toast.LENGTH_LONG).show();
			pauseShown = true;
		}
	}
	
	/**
	 * A file is loaded only when parsing succeeds, because put comes last; a file with no Mp3Url
	 * fails because new URL(null) throws MalformedURLException, an IOException. Example:
	 * Lesson.xml with Mp3Size 1000 and a 250-byte Lesson.mp3 gives the progress text
	 * formatSize(250)/formatSize(1000).
	 */
	void loadDownloads() {
		downloads.clear();
		adapter.notifyDataSetChanged();
		if (cacheDir.exists()) {
			File[] files = cacheDir.listFiles();
			for (int i = 0; i < files.length; i++) {
				// indexOf, not endsWith: a name like a.xml.bak also matches and yields title a.
				int end = files[i].getName().indexOf(".xml");
				if (end != -1) {
					String title = files[i].getName()
							.substring(0, end);
					File mp3File = new File(cacheDir + "/" + title + ".mp3");
					Episode episode = new Episode(title);
					if (prefs.getBoolean("DOWNLOAD_AT_START", true)) {
						episode.state = DownloadState.WAITING;
					} else {
						episode.state = DownloadState.PAUSE;
					}
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = null;
					try {
						builder = factory.newDocumentBuilder();
						Document document = builder.parse(files[i]);
						Element root = document.getDocumentElement();
						NodeList nodes = root.getElementsByTagName("Mp3Url");
						String mp3Url = null;
						if (nodes.getLength() > 0)
							mp3Url = nodes.item(0).getTextContent();
						episode.audioUrl = new URL(mp3Url);
						nodes = root.getElementsByTagName("Mp3Size");
						String mp3Size = null;
						if (nodes.getLength() > 0)
							mp3Size = nodes.item(0).getTextContent();
						if (mp3Size != null) {
							long size = Long.parseLong(mp3Size);
							// A size of zero or less leaves the progress text unset.
							if (size > 0) {
								episode.size = size;
								// File.length() gives 0 for an MP3 that does not exist yet.
								long processed = mp3File.length();
								episode.progressText = App.formatSize(processed) +
										"/" + App.formatSize(size);
							}
						}
						downloads.put(title, episode);
						adapter.notifyDataSetChanged();
					} catch (ParserConfigurationException pce) {
						pce.printStackTrace();
					} catch (SAXException se) {
						se.printStackTrace();
					} catch (IOException ioe) {
						ioe.printStackTrace();
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Mutates the caller's map, removing titles already in getLocalSelection or already queued.
	 * Example: for A, B and C, where B is local and C is queued, only A gets an XML file and is
	 * queued. If nothing remains, nothing is written, posted or started.
	 */
	public void addDownloads(Map episodeMap) {
		Set<String> downloaded = App.getMainActivity().getLocalSelection();
		for (String title : downloaded) {
			if (episodeMap.containsKey(title))
				episodeMap.remove(title);
		}
		for (String title : (Set<String>) downloads.keySet()) {
			if (episodeMap.containsKey(title))
				episodeMap.remove(title);
		}
		if (!episodeMap.isEmpty()) {
			for (Iterator i = episodeMap.entrySet().iterator(); i.hasNext();) {
				Map.Entry entry = (Map.Entry) i.next();
				String title = (String) entry.getKey();
				if (!cacheDir.exists())
					cacheDir.mkdirs();
				File xmlFile = new File(new String(cacheDir + "/" + title + ".xml"));
				try {
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document document = builder.newDocument();
					Element root = document.createElement("Episode");
					Element mp3Url = document.createElement("Mp3Url");
					mp3Url.setTextContent(((Episode) entry.getValue()).audioUrl.toString());
					root.appendChild(mp3Url);
					Element tags = document.createElement("Tags");
					Iterator j = ((Episode) entry.getValue()).tags.iterator();
					while (j.hasNext()) {
						String tag = (String) j.next();
						Element tagElement = document.createElement("Tag");
						tagElement.setTextContent(tag);
						tags.appendChild(tagElement);
					}
					root.appendChild(tags);
					document.appendChild(root);
					NetworkUtils.saveDocument(xmlFile, document);
				} catch (ParserConfigurationException pce) {
					pce.printStackTrace();
				}
			}
			// The Episode objects are shared with the caller's map, not copied.
			downloads.putAll(episodeMap);
			handler.post(new ListUpdater(this));
			EpisodeXmlWriter xmlWriter = new EpisodeXmlWriter(this, episodeMap);
			xmlWriter.start();
			// Only episodes the caller left in the WAITING state are launched.
			startDownloads();
		}
	}
	
	public void setRecreateAdapter(boolean recreate) {
		recreateAdapter = recreate;
	}
	
	/**
	 * With no Wi-Fi, a non-empty queue and DOWNLOAD_WITHOUT_WIFI off, the toast is shown and
	 * nothing starts. Otherwise WAITING episodes become RUNNING in queue order until the active
	 * set reaches the cap. Example: with a cap of 2 and one thread active, at most one more thread
	 * starts.
	 */
	public void startDownloads() {
		if (!NetworkUtils.isWifiConnected(App.getMainActivity()) &&
				!downloads.isEmpty() && !prefs.getBoolean("DOWNLOAD_WITHOUT_WIFI",
				false))
			showWifiPrompt();
		else {
			int max = Integer.parseInt(prefs.getString("MAX_THREADS", "2"));
			for (Iterator i = downloads.entrySet().iterator();
					i.hasNext() && activeThreads.size() < max;) {
				Map.Entry entry = (Map.Entry) i.next();
				Episode episode = (Episode) entry.getValue();
				if (DownloadState.WAITING == episode.state) {
					episode.state = DownloadState.RUNNING;
					entry.setValue(episode);
					adapter.notifyDataSetChanged();
					EpisodeDownloader downloader = new EpisodeDownloader(this, episode);
					activeThreads.add(downloader);
					downloader.start();
				}
			}
		}
	}
	
	/**
	 * BatchDoneRunnable reads this field when the batch ends, so a second call replaces the
	 * downloader whose episodes get queued.
	 */
	public void batchDownload() {
		batchDownloader = new BatchDownloader(App.getMainActivity(), this);
	}
	
	public void cancelSelection() {
		exitSelectionMode();
	}
	
	/**
	 * Returns the live key-set view, so removing from it also removes entries from the queue.
	 */
	public Set getDownloadNames() {
		return downloads.keySet();
	}
	
	/**
	 * Nothing happens if no row is selected. setCancelable(false) forces a choice between OK and
	 * Cancel, and the selection is captured now.
	 */
	public void delete() {
		Map selected = adapter.getSelectedEpisodes();
		if (!selected.isEmpty()) {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
					App.getMainActivity());
			dialogBuilder.setTitle(R.string.deletePrompt);
			dialogBuilder.setCancelable(false);
			dialogBuilder.setPositiveButton(android.R.string.ok,
					new DeleteSelectedListener(this, selected));
			dialogBuilder.setNegativeButton(android.R.string.cancel,
					new CancelDeleteListener(this));
			dialogBuilder.show();
		}
	}
	
	public void deleteAll() {
		if (!downloads.isEmpty()) {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
					App.getMainActivity());
			dialogBuilder.setTitle(R.string.deletePrompt);
			dialogBuilder.setCancelable(false);
			dialogBuilder.setPositiveButton(android.R.string.ok,
					new DeleteAllListener(this));
			dialogBuilder.setNegativeButton(android.R.string.cancel,
					new CancelDeleteAllListener(this));
			dialogBuilder.show();
		}
	}
	
	/**
	 * Undone by BatchDoneRunnable; HideProgressRunnable only hides the bar and leaves the button
	 * disabled.
	 */
	protected void showBatchProgress() {
		batchButton.setEnabled(false);
		batchProgress.setVisibility(View.VISIBLE);
	}
	
	/**
	 * States are set to PAUSE first, so a later startDownloads, which starts only WAITING
	 * episodes, skips them.
	 */
	public void pauseAll() {
		for (Iterator i = downloads.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			Episode episode = (Episode) entry.getValue();
			if (episode.state != DownloadState.PAUSE) {
				episode.state = DownloadState.PAUSE;
				entry.setValue(episode);
				adapter.notifyDataSetChanged();
			}
		}
		Iterator i = activeThreads.iterator();
		while (i.hasNext()) {
			EpisodeDownloader downloader = (EpisodeDownloader) i.next();
			downloader.interrupt();
			i.remove();
		}
	}
	
	/**
	 * changed is true when any episode is not RUNNING, even one that was already WAITING.
	 */
	public void resumeAll() {
		boolean changed = false;
		for (Iterator i = downloads.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			Episode episode = (Episode) entry.getValue();
			if (episode.state != DownloadState.RUNNING) {
				episode.state = DownloadState.WAITING;
				entry.setValue(episode);
				adapter.notifyDataSetChanged();
				changed = true;
			}
		}
		if (changed)
			startDownloads();
	}
	
	/**
	 * Below the cap, threads start only when DOWNLOAD_AT_START is on. Above it, threads are
	 * stopped in set iteration order until the count equals the cap, and each one's episode goes
	 * back to WAITING or PAUSE. Example: 4 active threads with a cap of 2 stops 2 of them.
	 */
	public void adjustThreads() {
		int max = Integer.parseInt(prefs.getString("MAX_THREADS", "2"));
		if (activeThreads.size() < max) {
			if (prefs.getBoolean("DOWNLOAD_AT_START", true))
				startDownloads();
		} else if (activeThreads.size() > max) {
			Iterator i = activeThreads.iterator();
			while (activeThreads.size() > max && i.hasNext()) {
				EpisodeDownloader downloader = (EpisodeDownloader) i.next();
				downloader.interrupt();
				i.remove();
				Episode episode = (Episode) downloads.get(
						downloader.episode.title);
				if (episode != null) {
					if (prefs.getBoolean("DOWNLOAD_AT_START", true))
						episode.state = DownloadState.WAITING;
					else
						episode.state = DownloadState.PAUSE;
					downloads.put(episode.title, episode);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	/**
	 * pauseAll empties the active set before the map is rebuilt from the recomputed cache
	 * directory.
	 */
	public void reload() {
		pauseAll();
		ensureCacheDir();
		loadDownloads();
		if (prefs.getBoolean("DOWNLOAD_AT_START", true))
			startDownloads();
	}
	
	/**
	 * On Wi-Fi this does nothing, so paused episodes stay paused.
	 */
	public void applyWifiPolicy() {
		if (!NetworkUtils.isWifiConnected(App.getMainActivity())) {
			if (prefs.getBoolean("DOWNLOAD_WITHOUT_WIFI", false))
				resumeAll();
			else
				pauseAll();
		}
	}
	
	/**
	 * Selection mode is restored after bindViews because enterSelectionMode needs the buttons.
	 */
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.download, container,
				false);
		bindViews(root);
		if (inSelectionMode)
			enterSelectionMode();
		return root;
	}
	
	public boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		if (!downloads.isEmpty())
			enterSelectionMode();
		return true;
	}
}
