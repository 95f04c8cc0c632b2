/*
 * Shows the online episodes from the shared EpisodeRepository. While searching is true, a second
 * list of search results takes its place. Searches run on one static worker thread chosen by
 * searchEngine. The worker fills the static searchResults map and posts updates and
 * hideProgressRunnable back through handler. Most methods branch on searching to act on either
 * adapter or searchAdapter, so the flag must match the list that is visible. startSearch needs
 * searchEngine set, which showSearchDialog does, and searchAdapter already built, because it calls
 * stopSearch.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Toast;

import com.torsario.common.PullToRefreshListView;
import com.torsario.myeslpod.R;
import com.torsario.myeslpod.activity.OnlineDetail;

import java.util.LinkedHashMap;
import java.util.Map;

public class OnlineFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	PullToRefreshListView episodeList;
	EpisodeAdapter adapter;
	/**
	 * This map is static and shared with every search adapter built in onCreateView; stopSearch
	 * clears it before each new search.
	 */
	static Map searchResults = new LinkedHashMap();
	EpisodeAdapter searchAdapter;
	ListView searchList;
	/**
	 * Chooses which list and adapter most methods act on; onlineReturn resets it to false.
	 */
	boolean searching = false;
	ProgressBar progressBar;
	/**
	 * Title last clicked or read from ONLINE_PLAYING_EPISODE. It is static, so all instances share
	 * it.
	 */
	private static String playingEpisode;
	Handler handler = new Handler();
	Button refreshAllButton, returnButton;
	/**
	 * One search thread for all instances; startSearch interrupts any live one before starting
	 * another.
	 */
	private static Thread searchThread;
	/**
	 * Set by showSearchDialog; any value other than LOCAL or GOOGLE makes startSearch use Bing.
	 */
	String searchEngine;
	SharedPreferences prefs = null;
	/**
	 * When set, the next onCreateView builds a fresh main adapter and then clears the flag.
	 */
	private boolean needsReset = false;
	/**
	 * Only the first onCreateView call triggers a list refresh.
	 */
	private boolean firstLoad = true;
	private BroadcastReceiver receiver = new OnlineReceiver(this);
	MenuItem menuItem;

	static EpisodeRepository episodeStore = EpisodeRepository.getInstance();

	Runnable hideProgressRunnable = new HideSearchProgressRunnable(this);

	/**
	 * Runs before any view exists, so episodeList is still null here. Searching is false, so the
	 * main adapter is refreshed with no selected title.
	 */
	public OnlineFragment() {
		// App's main activity must already exist, since both prefs and the adapter are built from
		// it here.
		prefs = PreferenceManager.getDefaultSharedPreferences(App
				.getMainActivity());
		adapter = new EpisodeAdapter(
				App.getMainActivity(), R.layout.item,
				episodeStore.getAllEpisodes(), true);
		adapter.setSelectVisibility(View.VISIBLE);
		searchEpisodes("");
	}

	/**
	 * Stops and clears any earlier search first, so only one worker feeds searchResults. For
	 * example, "BING" or any unknown engine picks BingSearchThread.
	 */
	final void startSearch(String text) {
		stopSearch();
		if (searchEngine.equals("LOCAL")) {
			searchThread = new LocalSearchThread(this, text);
		} else if (searchEngine.equals("GOOGLE")) {
			searchThread = new GoogleSearchThread(this, text);
		} else {
			searchThread = new BingSearchThread(this, text);
		}
		searchThread.start();
	}

	/**
	 * Workers notice interrupt() through isInterrupted. Results are cleared and the search list
	 * redrawn even when no thread was alive.
	 */
	private void stopSearch() {
		if (searchThread != null && searchThread.isAlive()) {
			searchThread.interrupt();
			searchThread = null;
		}
		searchResults.clear();
		searchAdapter.notifyDataSetChanged();
	}

	/**
	 * Called from OnlineReceiver and onCreateView. The stored title is empty when nothing is
	 * playing, and only the main adapter gets the highlight.
	 */
	final void updatePlayingEpisode() {
		playingEpisode = prefs.getString("ONLINE_PLAYING_EPISODE", "");
		adapter.setHighlightTitle(playingEpisode);
		adapter.notifyDataSetChanged();
	}

	public void refreshAdapter() {
		if (!searching) {
			adapter.notifyDataSetChanged();
		} else {
			searchAdapter.notifyDataSetChanged();
		}
	}

	public void setMenuItem(MenuItem item) {
		menuItem = item;
	}

	/**
	 * Starts no search: it refills whichever adapter is active, from all stored episodes or from
	 * searchResults, through ListRefresher with episodeList and selectedTitle.
	 */
	public void searchEpisodes(String selectedTitle) {
		if (!searching) {
			ListRefresher.refreshPreservingSelection(adapter,
					episodeStore.getAllEpisodes(), episodeList, selectedTitle);
		} else {
			ListRefresher.refreshPreservingSelection(searchAdapter,
					searchResults, episodeList, selectedTitle);
		}
	}

	public void setNeedsReset(boolean needsReset) {
		this.needsReset = needsReset;
	}

	/**
	 * When App.isReady(), local search is hidden and the default becomes GOOGLE, otherwise
	 * LOCAL. A saved pref overrides the default. An unknown saved value leaves all radios
	 * unchecked.
	 */
	public void showSearchDialog() {
		View view = App.getMainActivity().getLayoutInflater().inflate(
				R.layout.search, null);
		RadioButton searchLocal = (RadioButton) view.findViewById(R.id.local);
		RadioButton searchGoogle = (RadioButton) view.findViewById(R.id.google);
		RadioButton searchBing = (RadioButton) view.findViewById(R.id.bing);
		if (App.isReady()) {
			searchEngine = prefs.getString("SEARCH_ENGINE", "GOOGLE");
			searchLocal.setVisibility(View.GONE);
		} else {
			searchEngine = prefs.getString("SEARCH_ENGINE", "LOCAL");
		}
		if (searchEngine.equals("LOCAL")) {
			searchLocal.setChecked(true);
		} else if (searchEngine.equals("GOOGLE")) {
			searchGoogle.setChecked(true);
		} else if (searchEngine.equals("BING")) {
			searchBing.setChecked(true);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(App.getMainActivity());
		builder.setTitle(R.string.search);
		builder.setView(view);
		builder.setCancelable(false);
		// OK goes to SearchDialogListener with the inflated view holding the radios and field;
		// since the dialog is not cancelable, only its buttons close it.
		builder.setPositiveButton(android.R.string.ok, new SearchDialogListener(this, view));
		builder.setNegativeButton(android.R.string.cancel, new CancelClickListener(this));

		EditText search = (EditText) view.findViewById(R.id.search);

		Dialog dialog = builder.create();

		// Attached after create() so the listener can change this dialog's window once the field
		// gets focus.
		search.setOnFocusChangeListener(new SearchFieldFocusListener(this, dialog));

		dialog.show();
	}

	public Map getEpisodes() {
		return adapter.getEpisodes();
	}

	public void unregisterAdapter() {
		episodeStore.removeAdapter(adapter);
	}
	
	/**
	 * Returns a copy of the active adapter's selected episodes, so clearing the selection
	 * afterwards does not empty the returned map.
	 */
	public Map download() {
		Map result;
		if (!searching) {
			result = new LinkedHashMap(
					adapter.getSelectedEpisodes());
			adapter.clearSelected();
			adapter.notifyDataSetChanged();
		} else {
			result = new LinkedHashMap(
					searchAdapter.getSelectedEpisodes());
			searchAdapter.clearSelected();
			searchAdapter.notifyDataSetChanged();
		}
		return result;
	}

	public BroadcastReceiver getReceiver() {
		return receiver;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.online, container, false);
		if (needsReset) {
			adapter = new EpisodeAdapter(
					App.getMainActivity(), R.layout.item,
					episodeStore.getAllEpisodes(), true);
			adapter.setSelectVisibility(View.VISIBLE);
			needsReset = false;
		}
		// Refresh state and progress visibility are read from the old views before the fields are
		// replaced, so a rebuilt view keeps showing them. On the first call both fields are null,
		// so the defaults are not refreshing and GONE.
		boolean wasRefreshing = episodeList == null ? false : episodeList
				.isRefreshing();
		episodeList = (PullToRefreshListView) view.findViewById(R.id.onlineList);
		episodeList.setOnItemClickListener(this);
		episodeList.setAdapter(adapter);
		episodeStore.registerAdapter(adapter, episodeList);
		episodeList.setFastScrollAlwaysVisible(true);
		searchList = (ListView) view.findViewById(R.id.searchList);
		searchList.setOnItemClickListener(this);
		int searchProgressVisibility = progressBar == null ? View.GONE
				: progressBar.getVisibility();
		progressBar = (ProgressBar) view.findViewById(R.id.onlineSearchProgress);
		refreshAllButton = (Button) view.findViewById(R.id.onlineRefreshAll);
		returnButton = (Button) view.findViewById(R.id.onlineReturn);
		episodeList.setOnRefreshListener(new RefreshListener(this));
		if (searching) {
			searchList.setVisibility(View.VISIBLE);
			episodeList.setVisibility(View.GONE);
			// A new search adapter is built each time over the same static searchResults, so
			// results found before the rebuild reappear.
			searchAdapter = new EpisodeAdapter(
					App.getMainActivity(), R.layout.item, searchResults,
					true);
			searchList.setAdapter(searchAdapter);
			searchAdapter.setSelectVisibility(View.VISIBLE);
			searchAdapter.notifyDataSetChanged();
			returnButton.setVisibility(View.VISIBLE);
			refreshAllButton.setVisibility(View.GONE);
			progressBar.setVisibility(searchProgressVisibility);
		} else {
			searchList.setVisibility(View.GONE);
			episodeList.setVisibility(View.VISIBLE);
			returnButton.setVisibility(View.GONE);
			refreshAllButton.setVisibility(View.VISIBLE);
			// Restores the pull-to-refresh state captured above.
			if (wasRefreshing) {
				episodeList.startRefreshing();
			}
		}
		// Only the first view creation loads the list; later rebuilds reuse the adapter's data.
		if (firstLoad) {
			episodeList.refresh();
			firstLoad = false;
		}
		// Runs last, so the highlight lands on whichever main adapter was just set up.
		updatePlayingEpisode();
		return view;
	}

	@Override
	public void onItemClick(AdapterView adapterView,
			View view, int position, long id) {
		// Opening an episode needs Wi-Fi unless PLAY_ONLINE_WITHOUT_WIFI is true; otherwise only a
		// toast appears.
		if (NetworkUtils.isWifiConnected(App.getMainActivity())
				|| prefs.getBoolean("PLAY_ONLINE_WITHOUT_WIFI", false)) {
			// List items are titles. The clicked one is highlighted in the active adapter and
			// passed to OnlineDetail as currEpisode.
			playingEpisode = (String) adapterView.getItemAtPosition(position);
			if (!searching) {
				adapter.setHighlightTitle(playingEpisode);
				adapter.notifyDataSetChanged();
			} else {
				searchAdapter.setHighlightTitle(playingEpisode);
				searchAdapter.notifyDataSetChanged();
			}
			Intent intent = new Intent(App.getMainActivity(),
					OnlineDetail.class);
			intent.putExtra("currEpisode",
					playingEpisode);
			startActivity(intent);
		} else {
			Toast.makeText(
					App.getMainActivity().getApplicationContext(),
					App.getMainActivity()
							.getString(R.string.cancelOnlinePlay),
					Toast.LENGTH_LONG).show();
		}
	}

	public void onlineReturn() {
		stopSearch();
		searchList.setVisibility(View.GONE);
		episodeList.setVisibility(View.VISIBLE);
		returnButton.setVisibility(View.GONE);
		// The progress bar is hidden only when the store already holds that first-episode title;
		// otherwise it is left as it is.
		if (episodeStore.getAllEpisodes().containsKey(
				"ESL Podcast 1 - Introduction")) {
			progressBar.setVisibility(View.GONE);
		}
		// Same re-enabling as HideSearchProgressRunnable: menu item on, icon at full opacity.
		menuItem.setEnabled(true);
		Drawable icon = menuItem.getIcon();
		if (icon != null) {
			icon.setAlpha(255);
		}
		searching = false;
		refreshAllButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Asks for confirmation; only OK reloads, through RefreshAllClickListener.
	 */
	public void refreshAll() {
		AlertDialog.Builder builder = new AlertDialog.Builder(App.getMainActivity());
		builder.setTitle(R.string.refreshAllPrompt);
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, new RefreshAllClickListener(this));
		builder.setNegativeButton(android.R.string.cancel, new CancelRefreshClickListener(this));
		builder.show();
	}

	/**
	 * Every activity launched from here is also registered with App.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		App.registerActivity(getActivity(), intent);
	}
}
