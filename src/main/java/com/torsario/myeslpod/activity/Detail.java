/*
 * Shows one episode's detail screen: it drives a shared player through PlayerManager, keeps the
 * seek bar, time labels and repeat controls in step with playback, and shows the episode's text
 * beside them. onCreate stores views and listeners in static fields and initialises PlayerManager
 * with an episode list. It then either restores the episode already playing or starts one, and
 * onPlaybackStart calls showCurrentEpisode. Detail text comes first from the file named by the
 * episode XML's CustomDetail tag, then from a .txt, .pdf or .lrc named after the episode, then
 * from CustomDetailStore, and otherwise from the XML's Detail tag or a background fetch. In LRC
 * mode the parsed timestamps decide which line is highlighted as playback moves.
 */
package com.torsario.myeslpod.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.ShareActionProvider;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torsario.myeslpod.R;
import com.torsario.myeslpod.Upgrade;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import unnamed.App;
import unnamed.ActionModeCallback;
import unnamed.FavoriteManager;
import unnamed.FileBrowserDialog;
import unnamed.EpisodeRepository;
import unnamed.ListenedEpisodes;
import unnamed.ActivityHelper;
import unnamed.PlayerManager;
import unnamed.PlaybackObserver;
import unnamed.PlayerNotification;
import unnamed.ThemeHelper;
import unnamed.DetailTickTask;
import unnamed.DetailCloseClickListener;
import unnamed.DetailScrollTask;
import unnamed.DetailRefreshTask;
import unnamed.CustomDetailSaver;
import unnamed.DetailReloadTask;
import unnamed.DetailCompletionCallback;
import unnamed.DetailErrorCallback;
import unnamed.DetailCompletionListener;
import unnamed.DetailErrorListener;
import unnamed.DetailLongClickListener;
import unnamed.DetailActionClickListener;
import unnamed.DetailActionLongClickListener;
import unnamed.DetailSaveThread;
import unnamed.ProgressUpdater;
import unnamed.MyDictLauncher;
import unnamed.PdfPageLoader;
import unnamed.ImageAdapter;
import unnamed.ChapterAdapter;
import unnamed.CustomDetailStore;
import unnamed.AnalyticsReporter;

/**
 * Also acts as seek-bar listener, speed-spinner listener and PlaybackObserver. Many views and
 * playback values are static, so helper tasks and the ProgressUpdater reach them without an
 * instance, and each onCreate overwrites them.
 */
public class Detail extends Activity
		implements AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener, PlaybackObserver {
	
	/**
	 * True while the list shows a parsed LRC file; scrollToTime moves the highlight only in this
	 * mode, and resetScroll clears it.
	 */
	private static boolean lrcMode;
	/**
	 * Index of the highlighted LRC line in listAdapter; it is also the list position that
	 * scrollToHighlight scrolls to.
	 */
	private static int lrcIndex = 0;
	/**
	 * Start times in milliseconds, one per bracketed LRC line, in file order; each parseLrc call
	 * builds a new list.
	 */
	private static List timestamps;
	/**
	 * Folder holding each episode's XML file and its same-named .txt, .pdf or .lrc detail files;
	 * onCreate sets it from the main activity's media dir.
	 */
	public static File detailDir;

	/**
	 * Shared by all instances and by helper classes; onCreate assigns it before anything plays.
	 */
	public static PlayerManager player;
	/**
	 * Only the latest updater is kept here; every start interrupts the running one first.
	 */
	protected static ProgressUpdater progressThread;

	protected static ImageButton playButton;
	protected static ImageButton repeatButton;
	protected static ImageButton selectFileButton;
	protected static ImageButton downloadButton;
	public static SeekBar playProgress;
	protected static TextView timeView;
	protected static TextView repeatTimeView;
	private Spinner speedSpinner;
	private ArrayAdapter speedAdapter;
	public static TextView detailView;
	public static TextView titleView;
	public static SharedPreferences prefs;
	public static ProgressBar bufferProgress;
	/**
	 * Episodes whose detail fetch has been started, so fetchDetail starts at most one
	 * DetailSaveThread per episode name; created on first use.
	 */
	public static Set pendingLoads;
	public static ListView detailList;
	/**
	 * The PDF page loader in progress; a new PDF load or onDestroy cancels it.
	 */
	private static PdfPageLoader pdfLoader;
	
	private ShareActionProvider shareProvider;
	private Menu menu;
	private ActionMode startActionMode;
	private ActionMode endActionMode;
	/**
	 * Adapter for text, LRC or stored custom detail lines; zoomIn and zoomOut treat a non-null
	 * adapter as text being shown in the list.
	 */
	protected static ChapterAdapter listAdapter;
	private ImageAdapter imageAdapter;
	/**
	 * Set by onPlaybackStart; playCurrent calls onPlaybackStart itself only while this is still
	 * false.
	 */
	protected boolean initialized = false;
	
	protected CustomDetailStore customStore = CustomDetailStore.getInstance();
	
	/**
	 * Needs prefs, player and changePlaySpeed set first, as onCreate does. The spinner is shown
	 * only from Jelly Bean on and when CHANGE_PLAY_SPEED is on; its height is copied from the
	 * zoom-in button so the controls line up.
	 */
	private void initSpeedSpinner(){		
		speedSpinner = (Spinner) findViewById(R.id.changeSpeed);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && changePlaySpeed) {
			ImageButton zoomInButton = (ImageButton) findViewById(R.id.zoom_in);
			ViewGroup.LayoutParams buttonParams = zoomInButton.getLayoutParams();
			ViewGroup.LayoutParams params = speedSpinner.getLayoutParams();
			params.height = buttonParams.height;
			speedSpinner.setLayoutParams(params);
			
			speedAdapter =
					ArrayAdapter.createFromResource(this, R.array.play_speed,
							R.layout.simple_spinner_item);
			speedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			speedSpinner.setAdapter(speedAdapter);
			
			// The saved speed is matched to a spinner entry by its string form, so 1.5F looks for
			// the entry "1.5"; false asks setSelection not to animate.
			float speed = prefs.getFloat("PLAY_SPEED", 1.0F);
			speedSpinner.setSelection(speedAdapter.getPosition(String.valueOf(speed)),false);
			// Only a speed other than 1.0 is pushed to the player here; onItemSelected applies
			// later changes.
			if(speed != 1.0F){
				player.setSpeed(speed);
			}		
			speedSpinner.setOnItemSelectedListener(this);
		} else {
			speedSpinner.setVisibility(View.GONE);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void initTextSelection() {
		MyDictLauncher dictLauncher = new MyDictLauncher(this);
		ActionModeCallback tc = new ActionModeCallback(this, titleView, dictLauncher);
		if (!App.isMiui()) {
			titleView.setCustomSelectionActionModeCallback(tc);
		} else {
			titleView.setOnLongClickListener(new DetailLongClickListener(this, tc));
			titleView.setOnClickListener(new DetailActionClickListener(this));
		}
		ActionModeCallback dc = new ActionModeCallback(this, detailView, dictLauncher);
		if (!App.isMiui()) {
			detailView.setCustomSelectionActionModeCallback(dc);
		} else {
			detailView.setOnLongClickListener(new DetailActionLongClickListener(this, dc));
			detailView.setOnClickListener(new DetailCloseClickListener(this));
		}
	}

	/**
	 * Leaves LRC mode and restores the list's fast scroll and scroll bar, which showLrcFile turns
	 * off.
	 */
	private void resetScroll() {
		lrcMode = false;
		lrcIndex = 0;
		detailList.setFastScrollEnabled(true);
		detailList.setVerticalScrollBarEnabled(true);
	}

	/**
	 * Returns the stored MIN_DETAIL_FONT_SIZE. While nothing is stored, the call saves the given
	 * size as that minimum but still returns 0 for that call.
	 */
	private float getMinFontSize(float fontSize) {
		float minSize = prefs.getFloat("MIN_DETAIL_FONT_SIZE", 0);
		if (minSize == 0) {
			prefs.edit().putFloat("MIN_DETAIL_FONT_SIZE", fontSize).commit();
		}
		return minSize;
	}
	
	// Parses an LRC time tag "mm:ss.xx", where xx is hundredths of a second.
	private static int parseTimeToMillis(String timeStr) {
		int minute = 0;
		int sec = 0;
		int millisecond = 0;
		try {
			int colon = timeStr.indexOf(':');
			if (colon == -1) {
				return 0;
			}
			minute = Integer.parseInt(timeStr.substring(0, colon));
			int dot = timeStr.indexOf('.', colon);
			if (dot != -1) {
				sec = Integer.parseInt(timeStr.substring(colon + 1, dot));
				millisecond = Integer.parseInt(timeStr.substring(dot + 1));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		// Example: "01:23.45" gives 45*10 + 23*1000 + 1*60000 = 83450 ms. Without a dot only the
		// minutes count, and a parse error keeps the fields parsed before it.
		return millisecond * 10 + sec * 1000 + minute * 60 * 1000;
	}
	
	/**
	 * Hands out the DetailReloadTask bound to this instance.
	 */
	public static Runnable getRefreshTask(Detail detail){
		return detail.refreshTask;
	}
	
	/**
	 * Writes "position-duration" through formatTime; while duration is still -1, -1/1000 is 0, so
	 * the end reads 0:00. Does nothing until onCreate has set timeView.
	 */
	public static void updateTimeLabel(int position) {
		if (timeView != null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(formatTime(position)).append("-").append(formatTime(duration));
			timeView.setText(buffer);
		}
	}
	
	public static void setStartActionMode(Detail detail, ActionMode actionMode){
		detail.startActionMode = actionMode;
	}	

	public static void loadDetailXml(Detail detail, boolean fetch) {
		detail.loadTitleAndDetail(fetch);
	}

	public static void scrollToLrc(boolean smooth) {
		scrollToHighlight(smooth);
	}

	public static ActionMode getStartActionMode(Detail detail) {
		return detail.startActionMode;
	}

	public static void setLrcIndex(int index) {
		lrcIndex = index;
	}

	public static void setEndActionMode(Detail detail, ActionMode endActionMode) {
		detail.endActionMode = endActionMode;
	}
	
	/**
	 * Marks lrcIndex in the adapter and scrolls to it; an index past the adapter's end is ignored.
	 * The smooth path places the line near the middle of the list, offset by half the title's
	 * height; the other path posts DetailScrollTask to the list's message queue.
	 */
	private static void scrollToHighlight(boolean smooth) {
		if (lrcIndex < listAdapter.getCount()) {
			listAdapter.setHighlightedLine(lrcIndex);
			if (smooth) {
				detailList.smoothScrollToPositionFromTop(lrcIndex, detailList.getHeight() / 2
						- titleView.getHeight() / 2);
			} else {
				detailList.post(new DetailScrollTask());
			}
			listAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Tries files named after the episode in the order .txt, .pdf, .lrc, stops at the first that
	 * exists, and reports which kind was used.
	 */
	private boolean loadCustomDetail(String currEpisode) {
		boolean success = openDetailFile(detailDir + "/" + currEpisode + ".txt");
		if (success) {
			AnalyticsReporter.sendWithDetail(this, "CUSTOM_DETAIL", "CUSTOM_DETAIL_AUTO_TXT", currEpisode);
		} else {
			success = openDetailFile(detailDir + "/" + currEpisode + ".pdf");
			if (success) {
				AnalyticsReporter.sendWithDetail(this, "CUSTOM_DETAIL", "CUSTOM_DETAIL_AUTO_PDF", currEpisode);
			} else {
				success = openDetailFile(detailDir + "/" + currEpisode + ".lrc");
				if (success) {
					AnalyticsReporter.sendWithDetail(this, "CUSTOM_DETAIL", "CUSTOM_DETAIL_AUTO_LRC", currEpisode);
				}
			}
		}
		return success;
	}

	public static ActionMode getEndActionMode(Detail detail) {
		return detail.endActionMode;
	}
	
	/**
	 * Gives m:ss under an hour and h:mm:ss from an hour up; minutes are padded only when there is
	 * an hour part. Example: 3723000 ms is 3723 s, so hour 1, minutes 2, seconds 3, giving
	 * "1:02:03"; 65000 ms gives "1:05".
	 */
	private static StringBuffer formatTime(int millis) {
		int sec = millis / 1000;
		int minutes = sec / 60 % 60;
		int hour = sec / 60 / 60;
		sec = sec % 60;
		minutes = minutes % 60;

		StringBuffer md = new StringBuffer();
		if (hour != 0) {
			md.append(String.valueOf(hour)).append(":");
			if (minutes < 10) {
				md.append("0");
			}
			md.append(String.valueOf(minutes)).append(":");
		} else {
			md.append(String.valueOf(minutes)).append(":");
		}
		if (sec < 10) {
			md.append(0).append(String.valueOf(sec));
		} else {
			md.append(String.valueOf(sec));
		}
		return md;
	}

	// Picks the charset from the byte-order mark; files without one are read as GBK.
	private List readLines(File file){
		List list = new ArrayList();
		BufferedReader in;
		try {
			FileInputStream stream = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(stream);
            // The mark lets the BOM bytes be pushed back, so the reader still sees them after the
            // peek (a UTF-8 mark is skipped below). A file shorter than three bytes leaves zeros in
            // the array and falls through to GBK.
            bis.mark(4);
            byte[] first3bytes = new byte[3];
            bis.read(first3bytes);
            bis.reset(); 
            // Only the UTF-8 test looks at the third byte; the UTF-16 cases are chosen from the
            // first two.
            if (first3bytes[0] == (byte) 0xEF && first3bytes[1] == (byte) 0xBB
                    && first3bytes[2] == (byte) 0xBF) {
                bis.skip(3); // the UTF-8 decoder would keep the mark as a first character
                in = new BufferedReader(new InputStreamReader(bis, "utf-8")); 
            } else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFE) {
                in = new BufferedReader(new InputStreamReader(bis, "unicode")); 
            } else if (first3bytes[0] == (byte) 0xFE && first3bytes[1] == (byte) 0xFF) {
                in = new BufferedReader(new InputStreamReader(bis, "utf-16be")); 
            } else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFF) {
                in = new BufferedReader(new InputStreamReader(bis, "utf-16le")); 
            } else {
            	in = new BufferedReader(new InputStreamReader(bis, "GBK")); 
            }
			String str;
			while ((str = in.readLine()) != null) {
				list.add(str);
			}
			bis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads the first Title and Detail elements from the episode's XML. HTML in the detail is
	 * rendered into detailView and hides the buffering spinner; an empty or missing detail starts
	 * a background fetch only when fetch is true. A missing XML does nothing, and a parse or read
	 * error is printed and ends the method at that point.
	 */
	private void loadTitleAndDetail(boolean fetch) {
		String currEpisode = PlayerManager.getCurrentEpisode();
		File xmlFile = new File(detailDir + "/" + currEpisode + ".xml");
		if (xmlFile.exists()) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder db;
			try {
				db = factory.newDocumentBuilder();
				Document doc = db.parse(xmlFile);
				Element root = doc.getDocumentElement();
				NodeList nl = root.getElementsByTagName("Title");
				String title = null;
				if (nl.getLength() > 0) {
					title = nl.item(0).getTextContent();
				}
				if (title != null) {
					String lastTitle = titleView.getText().toString();
					// When the title changes, the previous title's listened mark is cleared and the
					// new one is recorded as listened.
					if (!title.equals(lastTitle)) {
						ListenedEpisodes.removeListened(lastTitle);
						ListenedEpisodes.setListened(title, false);
						EpisodeRepository.getInstance().removeEpisode(title);
					}
					titleView.setText(title);
				}
				nl = root.getElementsByTagName("Detail");
				String detail = null;
				if (nl.getLength() > 0) {
					detail = nl.item(0).getTextContent();
				}
				if (detail != null && detail.length() > 0) {
					detailView.setText(Html.fromHtml(detail));
					bufferProgress.setVisibility(View.GONE);
				} else if (fetch) {
					fetchDetail(currEpisode);
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles the title as loadTitleAndDetail does, then opens the path in the first CustomDetail
	 * element through openDetailFile. Returns true only if that file exists with a .txt, .pdf or
	 * .lrc suffix; a missing XML, an XML error or an empty path gives false.
	 */
	private boolean loadCustomDetailFromXml(String currEpisode) {
		boolean success = false;
		File xmlFile = new File(detailDir + "/" + currEpisode + ".xml");
		if (xmlFile.exists()) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder db;
			try {
				db = factory.newDocumentBuilder();
				Document doc = db.parse(xmlFile);
				Element root = doc.getDocumentElement();
				NodeList nl = root.getElementsByTagName("Title");
				String title = null;
				if (nl.getLength() > 0) {
					title = nl.item(0).getTextContent();
				}
				if (title != null) {
					String lastTitle = titleView.getText().toString();
					if (!title.equals(lastTitle)) {
						ListenedEpisodes.removeListened(lastTitle);
						ListenedEpisodes.setListened(title, false);
						EpisodeRepository.getInstance().removeEpisode(title);
					}
					titleView.setText(title);
				}
				nl = root.getElementsByTagName("CustomDetail");		
				if (nl.getLength() > 0) {
					String detail = nl.item(0).getTextContent();
					if (detail != null && detail.length() > 0) {
						success = openDetailFile(detail);
						if (success) {
							if (detail.toLowerCase(Locale.ENGLISH).endsWith(".txt")) {
								AnalyticsReporter.sendWithDetail(this, "CUSTOM_DETAIL", "CUSTOM_DETAIL_MANUAL_TXT",
										currEpisode);
							} else if (detail.toLowerCase(Locale.ENGLISH).endsWith(".pdf")) {
								AnalyticsReporter.sendWithDetail(this, "CUSTOM_DETAIL", "CUSTOM_DETAIL_MANUAL_PDF",
										currEpisode);
							} else if (detail.toLowerCase(Locale.ENGLISH).endsWith(".lrc")) {
								AnalyticsReporter.sendWithDetail(this, "CUSTOM_DETAIL", "CUSTOM_DETAIL_MANUAL_LRC",
										currEpisode);
							}
						}
					}
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	/**
	 * Switches to the list with the spinner showing and cancels any earlier loader. Clearing
	 * imageAdapter makes addPdfPage build a fresh adapter when the first page of this file
	 * arrives.
	 */
	private void startPdfLoad(File pdf) {
		scrollView.setVisibility(View.GONE);
		detailList.setVisibility(View.VISIBLE);
		bufferProgress.setVisibility(View.VISIBLE);
		if (pdfLoader != null) {
			pdfLoader.cancel();
		}
		imageAdapter = null;
		pdfLoader = new PdfPageLoader(this, mainHandler, pdf.toString());
	}
	
	/**
	 * Picks the viewer from the path's suffix ignoring case, so "A.PDF" goes to startPdfLoad.
	 * Returns false for a missing file or any other suffix; for a PDF, true means only that
	 * loading began.
	 */
	private boolean openDetailFile(String filePath) {
		File detailFile = new File(filePath);
		if (detailFile.exists()) {
			if (filePath.toLowerCase(Locale.ENGLISH).endsWith(".txt")) {
				showTextFile(detailFile);
				return true;
			} else if (filePath.toLowerCase(Locale.ENGLISH).endsWith(".pdf")) {
				startPdfLoad(detailFile);
				return true;
			} else if (filePath.toLowerCase(Locale.ENGLISH).endsWith(".lrc")) {
				showLrcFile(detailFile);
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows the buffering spinner on every call but starts a DetailSaveThread only the first time
	 * an episode is requested; a repeat call for the same name just shows the spinner.
	 */
	private void fetchDetail(String episode) {
		if (pendingLoads == null) {
			pendingLoads = new HashSet();
		}
		if (!pendingLoads.contains(episode)) {
			pendingLoads.add(episode);
			new DetailSaveThread(this, episode).start();
		}
		bufferProgress.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Theme and ActivityHelper.prepare run before super.onCreate and setContentView, so the
		// layout inflates with that theme.
		setTheme(ThemeHelper.getThemeStyle());
		ActivityHelper.prepare(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		ThemeHelper.applyDarkIcons(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// With speed control available the player is built with the application context, otherwise
		// the plain shared instance is used; the same test later picks which listener pair is
		// attached.
		changePlaySpeed = prefs.getBoolean("CHANGE_PLAY_SPEED", true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && changePlaySpeed) {
			player = PlayerManager.getInstanceWithContext(getApplicationContext());
		} else {
			player = PlayerManager.getInstance();
		}
		getActionBar().setDisplayShowTitleEnabled(false);
		App.rememberActivity(this);
		titleView = (TextView) findViewById(R.id.detailTitle);
		detailView = (TextView) findViewById(R.id.detail);
		initTextSelection();
		// 0 means no saved size, leaving the layout's size; saved sizes are in pixels, as zoomIn
		// and zoomOut write them.
		float fontSize = prefs.getFloat("DETAIL_FONT_SIZE", 0);
		if (fontSize != 0) {
			detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		}
		playButton = (ImageButton) findViewById(R.id.play);
		repeatButton = (ImageButton) findViewById(R.id.playRepeat);
		playProgress = (SeekBar) findViewById(R.id.playProgress);
		timeView = (TextView) findViewById(R.id.time);
		repeatTimeView = (TextView) findViewById(R.id.repeatTime);
		bufferProgress = (ProgressBar) findViewById(R.id.bufferProgress);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		detailList = (ListView) findViewById(R.id.detailList);
		selectFileButton = (ImageButton) findViewById(R.id.selectFile);
		downloadButton = (ImageButton) findViewById(R.id.download);
		// initSpeedSpinner must run after prefs and player are set above.
		initSpeedSpinner();
		resetScroll();
		playProgress.setOnSeekBarChangeListener(this);

		// Builds the episode list PlayerManager steps through: a plain Detail takes the main
		// activity's selection set, an OnlineDetail the keys of its online map, and any other
		// subclass passes an empty list.
		String currEpisode = getIntent().getStringExtra("currEpisode");
		List episodes = new ArrayList();
		if (getClass() == Detail.class) {
			Set localEpisodes = App.getMainActivity().getOnlineSelection();
			Iterator it = localEpisodes.iterator();
			while (it.hasNext()) {
				episodes.add(it.next());
			}
		} else if (getClass() == OnlineDetail.class) {
			Map onlineEpisodes = App.getMainActivity().getOnlineMap();
			Iterator it = onlineEpisodes.keySet().iterator();
			while (it.hasNext()) {
				episodes.add(it.next());
			}
		}
		
		// detailDir must be set before playback starts, because showCurrentEpisode and the file
		// loaders build paths from it.
		detailDir = App.getMainActivity().getMediaDir();
		// If PlayerManager cannot initialise, only a toast is shown: no listeners are attached and
		// nothing plays.
		if (!PlayerManager.init(getApplicationContext(), currEpisode, episodes)) {
			Toast.makeText(this, getString(R.string.initMediaPlayerErr), Toast.LENGTH_LONG).show();
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && changePlaySpeed) {
				player.setStreamListener(new DetailCompletionCallback(this));
				player.setErrorListener(new DetailErrorCallback(this));
			} else {
				player.setOnCompletionListener(new DetailCompletionListener(this));
				player.setOnErrorListener(new DetailErrorListener(this));
			}
			PlayerManager.addListener(this);
			// If the saved playing episode is the one asked for, its state is restored; otherwise
			// the local episode is loaded and played, or the next one is played when loading
			// fails. getPlayingEpisode also shows the select-file button and hides the download
			// button.
			if (getPlayingEpisode().equals(currEpisode)) {
				restorePlayback();
			} else {
				if (loadPlayingEpisode()) {
					playCurrent();
				} else {
					playNextEpisode();
				}
			}
			App.restoreActivity(this);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		getMenuInflater().inflate(R.menu.menu, menu);
		shareProvider =
				(ShareActionProvider) menu.findItem(R.id.action_share).getActionProvider();
		updateShareIntent();
		menu.findItem(R.id.action_online_search).setVisible(false);		
		updateUpgradeTitle();
		menu.findItem(R.id.action_favor).setVisible(false);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressThread != null && progressThread.isAlive()) {
			progressThread.interrupt();
		}
		if (pdfLoader != null) {
			pdfLoader.cancel();
		}
		PlayerManager.removeListener(this);
		App.forgetActivity(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {		
		float speed = Float.parseFloat(speedSpinner.getItemAtPosition(position).toString());
		player.setSpeed(speed);
		prefs.edit().putFloat("PLAY_SPEED", speed).commit();
		AnalyticsReporter.sendSimple(this, "PLAY_SPEED", String.valueOf(speed));
	}	
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (featureId) {
			case Window.FEATURE_OPTIONS_PANEL:
				if(onOptionsItemSelected(item)){
					return true;
				}
			default:
				return super.onMenuItemSelected(featureId, item);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (App.handleMenuItem(this, item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			player.seekTo(progress);
			scrollToTime(progress, true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (App.isMiui()) {
			if (startActionMode != null) {
				startActionMode.finish();
				startActionMode = null;
			}
			if (endActionMode != null) {
				endActionMode.finish();
				endActionMode = null;
			}
			if (listAdapter != null) {
				listAdapter.clearSelection();
			}
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void onStart() {
		super.onStart();
		List episodes = new ArrayList();
		if (getClass() == Detail.class) {
			Set localEpisodes = App.getMainActivity().getOnlineSelection();
			Iterator it = localEpisodes.iterator();
			while (it.hasNext()) {
				episodes.add(it.next());
			}
		} else if (getClass() == OnlineDetail.class) {
			Map onlineEpisodes = App.getMainActivity().getOnlineMap();
			Iterator it = onlineEpisodes.keySet().iterator();
			while (it.hasNext()) {
				episodes.add(it.next());
			}
		}
		PlayerNotification.notifyEpisode(this, getIntent().getStringExtra("currEpisode"), detailDir.toString(),
				episodes);
		AnalyticsReporter.registerActivity(this);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStop() {
		super.onStop();	
		// Pairs with registerActivity in onStart.
		AnalyticsReporter.unregisterActivity(this);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public void updateUpgradeTitle() {
		if (menu != null) {
			menu.findItem(R.id.action_upgrade).setTitle(Upgrade.getLatestVersion());
		}
	}

	public void play(View view) {
		PlayerManager.toggleLocalPlayPause();
	}

	/**
	 * After a step back or forward, the LRC highlight follows the player's new position.
	 */
	public void playBack(View view) {
		PlayerManager.playBack();
		scrollToTime(player.getCurrentPosition(), true);
	}

	public void playForward(View view) {
		PlayerManager.playForward();
		scrollToTime(player.getCurrentPosition(), true);
	}

	public void playNext(View view) {
		playNextEpisode();
	}

	/**
	 * Both episode steps refresh the share text, since the current episode changes.
	 */
	public void playPrev(View view) {
		PlayerManager.playPrev();
		updateShareIntent();
	}

	public void playRepeat(View view) {
		PlayerManager.playRepeat();
	}

	/**
	 * Does nothing until onCreateOptionsMenu has created shareProvider; otherwise the share text
	 * names PlayerManager's current episode.
	 */
	void updateShareIntent() {
		if (shareProvider != null) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, "#ESL # #ESLPOD # @ExampleLearner I'm learning \""
					+ PlayerManager.getCurrentEpisode() + "\". ");
			shareIntent.setType("text/plain");
			shareProvider.setShareIntent(shareIntent);
		}
	}
	
	/**
	 * Stops progress updates before resetting the player; always returns true.
	 */
	public boolean stopPlayback() {
		if (progressThread != null && progressThread.isAlive()) {
			progressThread.interrupt();
		}
		player.reset();
		return true;
	}

	protected void updatePlayButton() {
		if (player.isPlaying()) {
			playButton.setImageResource(R.drawable.play_pause);
		} else {
			playButton.setImageResource(R.drawable.play);
		}
	}

	/**
	 * Opens a file browser limited to .txt, .pdf and .lrc files and pre-selects the file name from
	 * the episode XML's CustomDetail path when there is one. CustomDetailSaver is registered with
	 * the same factory and XML file.
	 */
	public void selectFile(View view) {
		String currEpisode = PlayerManager.getCurrentEpisode();
		File xmlFile = new File(detailDir + "/" + currEpisode + ".xml");
		String filePath = "";
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		if (xmlFile.exists()) {
			DocumentBuilder db;
			try {
				db = factory.newDocumentBuilder();
				Document doc = db.parse(xmlFile);
				Element root = doc.getDocumentElement();
				NodeList nl = root.getElementsByTagName("CustomDetail");
				String detail = null;
				if (nl.getLength() > 0) {
					detail = nl.item(0).getTextContent();
				}
				if (detail == null) {
					detail = "";
				}
				filePath = detail;
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
		// The browser opens in the last saved directory, or else in getMediaDir().
		String last = prefs.getString("CUSTOM_DETAIL_DIR", App.getMainActivity().getMediaDir().toString());
		File dir = new File(last);
		FileBrowserDialog fd = new FileBrowserDialog(this, dir, new HashSet() {
			{
				add(".txt");
				add(".pdf");
				add(".lrc");
			}
		}, getString(R.string.selectCustomFile), false);
		fd.addListener(new CustomDetailSaver(this, factory, xmlFile));	
		// Only the part after the last '/' is passed, so "/sdcard/a.txt" gives "a.txt"; for an
		// empty path lastIndexOf gives -1 and the empty string is passed.
		fd.showDialog(filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length()));
	}
	
	@Override
	public void startActivity(Intent intent){
		super.startActivity(intent);
		App.registerActivity(this, intent);
	}
	
	/**
	 * Runs continueAfterCompletion directly on the main thread; from any other thread it posts
	 * DetailRefreshTask to mainHandler instead, so views are not touched off the main thread.
	 */
	public void refreshOnMainThread(){
		if (Looper.myLooper() == Looper.getMainLooper()) {
			continueAfterCompletion();
		}else{
			mainHandler.post(new DetailRefreshTask(this));
		}
	}
	
	/**
	 * After an episode ends: stops progress updates, lets PlayerManager move on, and re-runs
	 * onPlaybackStart only if App still lists this activity among its activity intents.
	 */
	public void continueAfterCompletion(){
		if (progressThread != null && progressThread.isAlive()) {
			progressThread.interrupt();
		}
		PlayerManager.onLocalCompletion();
		if (App.getActivityIntents().containsKey(this)) {
			onPlaybackStart();
		}
		updateShareIntent();
	}
	
	public Menu getOptionsMenu(){
		return menu;
	}

	public void hideBufferProgress() {
		bufferProgress.setVisibility(View.GONE);
	}

	/**
	 * Acts only when text is shown, in the scroll view or the list. Grows by 2 px until the size
	 * reaches the title's size, and saves it for onCreate to restore; the getMinFontSize call
	 * records the current size as the lower limit the first time.
	 */
	public void zoomIn(View view) {
		if (scrollView.getVisibility() == View.VISIBLE || listAdapter != null) {
			float size = detailView.getTextSize();
			getMinFontSize(size);
			if (size >= titleView.getTextSize()) {
				return;
			}
			size += 2;
			detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			if (listAdapter != null) {
				listAdapter.setTextSize(size);
				listAdapter.notifyDataSetChanged();
			}
			prefs.edit().putFloat("DETAIL_FONT_SIZE", size).commit();
		}
	}

	/**
	 * Shrinks by 2 px while the size is above the stored minimum and saves it. Example: with a 30
	 * px minimum, 34 goes to 32, then 30, then stops.
	 */
	public void zoomOut(View view) {
		if (scrollView.getVisibility() == View.VISIBLE || listAdapter != null) {
			float size = detailView.getTextSize();
			float minSize = getMinFontSize(size);
			if (size <= minSize) {
				return;
			}
			size -= 2;
			detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			if (listAdapter != null) {
				listAdapter.setTextSize(size);
				listAdapter.notifyDataSetChanged();
			}
			prefs.edit().putFloat("DETAIL_FONT_SIZE", size).commit();
		}
	}
	
	public static boolean isLrcMode(){
		return lrcMode;
	}

	void scrollToTime(int timeMillis, boolean smooth) {
		if (lrcMode) {
			for (int i = 0; i < timestamps.size(); ++i) {
				if (timeMillis < (Integer) timestamps.get(i) && i > 0) {
					lrcIndex = i - 1;
					scrollToHighlight(smooth);
					return;
				}
			}
		}
	}
	
	public static int getLrcIndex(){
		return lrcIndex;
	}
	
	public static List getTimestamps(){
		return timestamps;
	}
	
	/**
	 * Keeps only lines that start with '[' and have a closing ']'; the bracket text becomes a time
	 * through parseTimeToMillis and the rest is rendered as HTML. Example: "[00:05.10]Hello" adds
	 * 5100 to timestamps and "Hello" to the content, while "[ti:Title]" fails to parse, giving
	 * time 0 and an empty line.
	 */
	List parseLrc(List lrcs) {
		timestamps = new ArrayList();
		List content = new ArrayList();
		for (final Object m : lrcs) {
			String line = (String) m;
			if (line.length() > 0 && line.charAt(0) == '[') {
				int ind = line.indexOf(']');
				if (ind != -1) {
					String timeStr = line.substring(1, ind);
					int timeMillis = parseTimeToMillis(timeStr);
					timestamps.add(timeMillis);
					if (timeStr.length() > 0) {
						if (ind + 1 < line.length()) {
							content.add(Html.fromHtml(line.substring(ind + 1)));
						} else {
							content.add(Html.fromHtml(""));
						}
					}
				}
			}
		}
		return content;
	}
	
	public static Runnable getIdleTask(){
		return idleTask;
	}

	/**
	 * Syncs the seek bar and time label once, then starts a new ProgressUpdater.
	 */
	public static void refreshPlayback() {
		updateProgress();
		startProgressThread();
	}

	/**
	 * Copies the player's duration to the seek bar's max unless it is -1. At position 0 it falls
	 * back to PlayerManager's buffered position, and a position still 0 leaves the bar where it
	 * was; secondary progress is always cleared.
	 */
	protected static void updateProgress() {
		duration = player.getDuration();
		if (duration != -1) {
			playProgress.setMax(duration);
		}
		int curr = player.getCurrentPosition();
		if (curr == 0) {
			curr = PlayerManager.getBufferedPosition();
		}
		if (curr != 0) {
			playProgress.setProgress(curr);
		}
		playProgress.setSecondaryProgress(0);
		updateTimeLabel(curr);
	}

	/**
	 * Marks the duration unknown again and empties the bar; the time label then reads 0:00-0:00.
	 */
	protected static void resetProgress() {
		duration = -1;
		playProgress.setMax(duration);
		playProgress.setProgress(0);
		playProgress.setSecondaryProgress(0);
		updateTimeLabel(0);
	}

	protected static void startProgressThread() {
		if (progressThread != null && progressThread.isAlive()) {
			progressThread.interrupt();
		}
		progressThread = new ProgressUpdater();
		progressThread.start();
	}
	
	protected boolean loadPlayingEpisode() {
		return PlayerManager.loadLocalEpisode();
	}

	/**
	 * Besides returning the saved PLAYING_EPISODE, or "" if none, it shows the select-file button
	 * and hides the download button, so each call changes the controls.
	 */
	protected String getPlayingEpisode() {
		selectFileButton.setVisibility(View.VISIBLE);
		downloadButton.setVisibility(View.GONE);
		return prefs.getString("PLAYING_EPISODE", "");
	}
	
	protected void clearPlayingInfo() {
		repeatTimeView.setText("");
		repeatButton.setImageResource(R.drawable.a);
	}

	/**
	 * With nothing loaded, it reloads the local episode, seeks to the saved PLAYING_POSITION and
	 * plays; if that load fails it plays the next episode and returns early. With an episode
	 * loaded, only the episode view is redrawn. Both remaining paths tag the seek bar, restart
	 * progress updates and refresh the repeat label and play button.
	 */
	protected void restorePlayback() {
		if (!PlayerManager.isLoaded()) {
			if (!PlayerManager.loadLocalEpisode()) {
				playNextEpisode();
				return;
			}
			player.seekTo(prefs.getInt("PLAYING_POSITION", 0));
			playCurrent();
		} else {
			showCurrentEpisode();
		}
		playProgress.setTag("Detail");
		refreshPlayback();
		updatePlayTime();
		updatePlayButton();
	}
	
	/**
	 * Toggles the current episode's favourite state and the button image together; the view passed
	 * in must be an ImageButton.
	 */
	public void favor(View view) {
		ImageButton favor = (ImageButton) view;
		String currEpisode = PlayerManager.getCurrentEpisode();
		if (FavoriteManager.isFavorite(currEpisode)) {
			favor.setImageResource(R.drawable.favorite_off);
			FavoriteManager.removeFavorite(currEpisode);
		} else {
			favor.setImageResource(R.drawable.favorite_on);
			FavoriteManager.setFavorite(currEpisode, false);
		}
		FavoriteManager.notifyFavoritesChanged();
	}

	/**
	 * Shows "A-" once point A is set and "A-B" once B is set too, with the matching button image;
	 * a position of 0 counts as unset, and with no A the label is left unchanged.
	 */
	protected void updatePlayTime() {
		StringBuffer buffer = new StringBuffer();
		if (PlayerManager.getRepeatAPosition() != 0) {
			buffer.append(formatTime(PlayerManager.getRepeatAPosition())).append("-");
			repeatButton.setImageResource(R.drawable.b);
			if (PlayerManager.getRepeatBPosition() != 0) {
				buffer.append(formatTime(PlayerManager.getRepeatBPosition()));
				repeatButton.setImageResource(R.drawable.ab);
			}
			repeatTimeView.setText(buffer);
		}
	}

	/**
	 * Resets title, text, scroll and favourite icon for the current episode before the detail
	 * lookup below; the episode name serves as title until an XML Title replaces it.
	 */
	public void showCurrentEpisode() {
		String currEpisode = PlayerManager.getCurrentEpisode();
		// The notification's tap returns to the episode shown now, which is the one playing.
		getIntent().putExtra("currEpisode", currEpisode);
		PlayerNotification.notifyEpisode(this, currEpisode, detailDir.toString(), null);
		titleView.setText(currEpisode);
		detailView.setText("");
		scrollView.fullScroll(View.FOCUS_UP);
		ImageButton favorite = (ImageButton) findViewById(R.id.favor);
		if (FavoriteManager.isFavorite(currEpisode)) {
			favorite.setImageResource(R.drawable.favorite_on);
		} else {
			favorite.setImageResource(R.drawable.favorite_off);
		}
		boolean success = loadCustomDetailFromXml(currEpisode);
		if (!success) {
			success = loadCustomDetail(currEpisode);
			if (!success) {
				boolean loaded = customStore.hasCustomDetail(currEpisode);
				if (loaded) {
					scrollView.setVisibility(View.GONE);
					detailList.setVisibility(View.VISIBLE);
					listAdapter = new ChapterAdapter(this, customStore.getCustomDetail(currEpisode));
					detailList.setAdapter(listAdapter);
				} else {
					scrollView.setVisibility(View.VISIBLE);
					detailList.setVisibility(View.GONE);
					File xmlFile = new File(detailDir + "/" + currEpisode + ".xml");
					// Without an XML the detail is fetched; with one, its Detail text is shown and
					// a fetch starts only if that text is empty.
					if (!xmlFile.exists()) {
						fetchDetail(currEpisode);
					} else {
						loadTitleAndDetail(true);
					}
				}
			}
		}
	}
	
	/**
	 * Starts playback and, the first time only, sets up the episode view through onPlaybackStart.
	 */
	protected void playCurrent() {
		PlayerManager.play();
		if (!initialized) {
			onPlaybackStart();
		}
	}

	protected void playNextEpisode() {
		PlayerManager.playNext();
		updateShareIntent();
	}	
	
	/**
	 * Each file line becomes one HTML-rendered row in the list, which replaces the scroll view.
	 */
	void showTextFile(File file){
		List lines = readLines(file);
		List texts = new ArrayList();
		Iterator it = lines.iterator();
		while (it.hasNext()) {
			String line = (String) it.next();
			texts.add(Html.fromHtml(line));
		}
		scrollView.setVisibility(View.GONE);
		detailList.setVisibility(View.VISIBLE);
		listAdapter = new ChapterAdapter(this, texts);
		detailList.setAdapter(listAdapter);
		bufferProgress.setVisibility(View.GONE);
	}
	
	@Override
	public void onPlaybackStart() {
		clearPlayingInfo();
		resetScroll();
		showCurrentEpisode();
		playProgress.setTag("Detail");
		refreshPlayback();
		initialized = true;
	}

	public void addPdfPage(Bitmap page){
		// One image adapter is kept per PDF load (startPdfLoad drops the previous one), and pages
		// are appended in arrival order.
		if(imageAdapter == null){
			imageAdapter = new ImageAdapter(this, new ArrayList());
			detailList.setAdapter(imageAdapter);
		}
		imageAdapter.addPage(page);
		imageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPlayerUpdate() {
		updatePlayButton();
		if ("b".equals(PlayerManager.getRepeatState())) {
			repeatButton.setImageResource(R.drawable.b);
			StringBuffer repeat = new StringBuffer();
			repeat.append(formatTime(PlayerManager.getRepeatAPosition())).append("-");
			repeatTimeView.setText(repeat);
		} else if ("ab".equals(PlayerManager.getRepeatState())) {
			repeatButton.setImageResource(R.drawable.ab);
			StringBuffer repeat = new StringBuffer();
			repeat.append(formatTime(PlayerManager.getRepeatAPosition())).append("-")
					.append(formatTime(PlayerManager.getRepeatBPosition()));
			repeatTimeView.setText(repeat);
		} else {
			clearPlayingInfo();
		}
	}
	
	/**
	 * parseLrc must run before LRC mode is turned on, since scrollToTime reads the timestamps it
	 * builds. Fast scroll and the scroll bar are hidden while the highlight drives scrolling, and
	 * the first highlight jumps straight to the player's current position.
	 */
	void showLrcFile(File file){
		List lines = readLines(file);
		scrollView.setVisibility(View.GONE);
		detailList.setVisibility(View.VISIBLE);
		List content = parseLrc(lines);
		lrcMode = true;
		detailList.setFastScrollEnabled(false);
		detailList.setVerticalScrollBarEnabled(false);
		listAdapter = new ChapterAdapter(this, content, true);
		detailList.setAdapter(listAdapter);
		scrollToTime(player.getCurrentPosition(), false);
		bufferProgress.setVisibility(View.GONE);
	}

	/**
	 * Duration in milliseconds from the player; -1 means unknown, and resetProgress sets it back
	 * to that.
	 */
	public static int duration = -1;
	/**
	 * Created when the class loads, on that thread's looper; refreshOnMainThread posts work here,
	 * and startPdfLoad hands it to the PDF loader.
	 */
	public static Handler mainHandler = new Handler();
	private static Runnable idleTask = new DetailTickTask();

	private Runnable refreshTask = new DetailReloadTask(this);

	protected ScrollView scrollView;
	/**
	 * Read from CHANGE_PLAY_SPEED in onCreate; together with Jelly Bean or later it selects the
	 * speed spinner and the speed-capable player setup.
	 */
	private boolean changePlaySpeed = true;
}
