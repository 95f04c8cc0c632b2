/*
 * The main screen, with three action-bar tabs (online, local, download) kept in step with a
 * ViewPager and backed by fragments in static fields that later instances reuse. onCreate first
 * calls startMainService, which launches MainService and finishes this instance when the service
 * is not running; the service then starts the activity again. Otherwise it sets up the tabs and
 * the media folder and language preferences, loads listened and favorite data, and registers
 * receivers and listeners, which onDestroy undoes. Most other public methods relay button clicks
 * or calls from other classes to the matching fragment. The finishing and restarting flags decide
 * whether onDestroy calls App.exitApp.
 */
package com.torsario.myeslpod;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.AnalyticsReporter;
import unnamed.DownloadFragment;
import unnamed.Episode;
import unnamed.FavoriteManager;
import unnamed.FavoriteListener;
import unnamed.LearningStreak;
import unnamed.ListenedEpisodes;
import unnamed.LocalEpisodesFragment;
import unnamed.TabPageChangeListener;
import unnamed.TabPagerAdapter;
import unnamed.ActivityHelper;
import unnamed.PlayerNotification;
import unnamed.OnlineFragment;
import unnamed.TagManager;
import unnamed.TagListener;
import unnamed.ThemeHelper;
import unnamed.App;

public class MainActivity extends Activity implements ActionBar.TabListener,
		FavoriteListener, TagListener {
	
	private TabPagerAdapter pagerAdapter;

	/**
	 * Static, so the fragments and their receivers outlive a single activity instance; onCreate
	 * creates them once and reuses them afterwards.
	 */
	private static OnlineFragment onlineFragment;
	private static LocalEpisodesFragment localFragment;
	private static DownloadFragment downloadFragment;

	private MenuItem onlineSearchItem;
	private MenuItem favorItem;

	private ShareActionProvider shareProvider;

	/**
	 * Static, so the scroll to the playing local episode on the first switch away from the online
	 * tab happens at most once per process.
	 */
	private static boolean firstTabSelection = true;

	private Handler handler = new Handler();

	/**
	 * restarting is set when the framework asks to retain state across a configuration change, and
	 * finishing when the activity is closed on purpose; either one keeps onDestroy from exiting
	 * the app.
	 */
	private boolean restarting = false;
	private boolean finishing = false;

	private File mediaDir;

	SharedPreferences preferences;

	private Menu optionsMenu;

	/**
	 * Tab positions, matching the order in which onCreate adds the tabs.
	 */
	private final int tabOnline = 0;
	private final int tabLocal = 1;
	private final int tabDownload = 2;
	private ViewPager pager;

	public static OnlineFragment getOnlineList() {
		return onlineFragment;
	}

	public static LocalEpisodesFragment getLocalList() {
		return localFragment;
	}

	public static DownloadFragment getDownloadList() {
		return downloadFragment;
	}

	/**
	 * When the service is not running yet, this starts it and finishes the instance with no
	 * transition animation. The finishing flag keeps onDestroy from treating this as an app exit,
	 * and MainService.onStartCommand launches this activity again.
	 */
	private void startMainService() {
		if (!MainService.running) {
			// start the main functionality service
			Intent serviceIntent = new Intent(this, MainService.class);
			startService(serviceIntent);
			finishing = true;
			finish();
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * An empty MEDIA_PATH is filled with the App storage dir and typed internal, while a different
	 * path with no type yet is typed custom. If the folder is missing, cannot be created and is
	 * not typed internal, the code falls back to the storage dir, saves it as the path and tells
	 * the user with a toast. If creation fails for an internal path, mediaDir still points at it.
	 */
	private void prepareMediaPath() {
		String mediaPath = preferences.getString("MEDIA_PATH", "");
		String iMediaPath = App.getStorageDir();
		SharedPreferences.Editor editor = preferences.edit();
		if (mediaPath.length() == 0) {
			editor.putString("MEDIA_PATH_TYPE", "MEDIA_PATH_INT");
			editor.putString("MEDIA_PATH", iMediaPath);
			editor.commit();

			mediaPath = iMediaPath;
		} else if (!mediaPath.equals(iMediaPath)
				&& preferences.getString("MEDIA_PATH_TYPE", "").length() == 0) {
			editor.putString("MEDIA_PATH_TYPE", "MEDIA_PATH_CUSTOM");
			editor.commit();
		}

		mediaDir = new File(mediaPath);
		if (!mediaDir.exists()) {
			if (!mediaDir.mkdirs()
					&& !preferences.getString("MEDIA_PATH_TYPE", "").equals(
							"MEDIA_PATH_INT")) {
				// fall back to the internal storage path
				AnalyticsReporter.sendSimple(this, "ERR_MKDIRS",
						mediaDir.toString());
				mediaDir = new File(iMediaPath);
				if (!mediaDir.exists()) {
					mediaDir.mkdirs();
				}

				editor.putString("MEDIA_PATH_TYPE", "MEDIA_PATH_INT");
				editor.putString("MEDIA_PATH", iMediaPath);
				editor.commit();

				Toast.makeText(
						this,
						getString(R.string.mkdirFailedUseIntStorage) + " "
								+ iMediaPath, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Runs only while LANGUAGE is unset and stores the device language code. Chinese gets a
	 * country suffix: zh in Taiwan becomes zh-TW, and zh in any country other than CN or TW
	 * becomes zh-CN.
	 */
	private void prepareLanguage() {
		if (preferences.getString("LANGUAGE", "").length() == 0) {
			StringBuilder language = new StringBuilder(Locale.getDefault()
					.getLanguage()); // shortCode
			if ("zh".equals(language.toString())) {
				// choose either CN or TW
				String country = Locale.getDefault().getCountry();

				if (!"CN".equals(country) && !"TW".equals(country)) {
					country = "CN";
				}

				language.append("-");
				language.append(country);
			}

			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("LANGUAGE", language.toString());
			editor.commit();
		}
	}

	/**
	 * Expects the options menu to exist. It refreshes the favorites icon and clears the online
	 * search and the local selection by passing empty strings.
	 */
	@Override
	public void onFavoritesChanged() {
		FavoriteManager.updateIcon(optionsMenu.findItem(R.id.action_favor));
		onlineFragment.searchEpisodes("");
		localFragment.selectEpisode("");
	}

	@Override
	public void onFavoriteStateChanged() {
		onlineFragment.refreshAdapter();
		localFragment.refreshList();
	}

	// ----- FIELD: mediaDir ----- //
	public File getMediaDir() {
		prepareMediaPath(); // to avoid media dir is uninitialized
		return mediaDir;
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * The menu is null before onCreateOptionsMenu, which calls this again, so the title is set
	 * either way.
	 */
	void updateUpgradeTitle() {
		if (optionsMenu != null) {
			optionsMenu.findItem(R.id.action_upgrade).setTitle(
					Upgrade.getLatestVersion());
		}
	}

	public Set getLocalSelection() {
		return localFragment.getEpisodeNames();
	}

	public Set getOnlineSelection() {
		return localFragment.getAdapterKeys();
	}

	public Set getDownloadSelection() {
		return downloadFragment.getDownloadNames();
	}

	public void refreshDownloads() {
		downloadFragment.startDownloads();
	}

	public void refreshOnline() {
		onlineFragment.refreshAdapter();
	}

	/**
	 * Called after settings may have changed. When the stored MEDIA_PATH differs from the folder
	 * in use, the local and download lists reload; the Wi-Fi policy and thread count are reapplied
	 * every time. Expects mediaDir to have been set in onCreate.
	 */
	public void refreshMediaPath() {
		if (!preferences.getString("MEDIA_PATH", "").equals(mediaDir.toString())) {
			localFragment.loadEpisodes();
			downloadFragment.reload();
		}

		downloadFragment.applyWifiPolicy();
		downloadFragment.adjustThreads();
	}

	public Map getOnlineMap() {
		return onlineFragment.getEpisodes();
	}

	public DownloadFragment getDownloadManager() {
		return downloadFragment;
	}

	public Menu getOptionsMenu() {
		return optionsMenu;
	}

	// ------ ONCLICK %BEG% ------ //
	public void localDelete(View view) {
		// These handlers take the clicked View, the public void name(View) form that
		// android:onClick needs, and relay the call to a fragment.
		localFragment.delete();
	}

	public void localDeleteAll(View view) {
		localFragment.deleteAll();
	}

	public void refreshOnlineList() {
		onlineFragment.showSearchDialog();
	}

	public void downloadCancel(View view) {
		downloadFragment.cancelSelection();
	}

	public void downloadDelete(View view) {
		downloadFragment.delete();
	}

	public void downloadDeleteAll(View view) {
		downloadFragment.deleteAll();
	}

	public void batchDownload(View view) {
		downloadFragment.batchDownload();
	}

	public void onlineDownload(View view) {
		// download returns the selected episodes, and null or empty means there is nothing to
		// queue.
		Map episodes = onlineFragment.download();
		if (episodes != null && !episodes.isEmpty()) {
			downloadFragment.addDownloads(episodes);
		}
	}

	public void onlineDownload(Episode episode) {
		// A one-entry map keyed by title, the same form the batch path passes to addDownloads; the
		// online list is refreshed afterwards so it shows the new download.
		Map episodes = new LinkedHashMap();

		episodes.put(episode.title, episode);

		downloadFragment.addDownloads(episodes);
		refreshOnline();

		AnalyticsReporter.sendSimple(this, "ONLINE_DETAIL",
				"ONLINE_DETAIL_DOWNLOAD");
	}

	public void onlineRefreshAll(View view) {
		onlineFragment.refreshAll();

		AnalyticsReporter.sendSimple(this, "ONLINE", "ONLINE_REFRESH_ALL");
	}

	public void onlineReturn(View view) {
		onlineFragment.onlineReturn();
	}

	public void onFavor(View view) {
		FavoriteManager.onFavor(view);
	}

	public void onTag(View view) {
		// The tag comes from the clicked view and the title from the row two parents up, found by
		// its title id, so this depends on the item layout keeping that nesting.
		String tag = ((TextView) view).getText().toString();
		String title = ((TextView) ((View) view.getParent().getParent())
				.findViewById(R.id.title)).getText().toString();

		TagManager.onTag(tag, title);
	}

	public void pauseDownloadAll(View view) {
		downloadFragment.pauseAll();

		AnalyticsReporter.sendSimple(this, "DOWNLOAD", "DOWNLOAD_PAUSE_ALL");
	}

	public void startDownloadAll(View view) {
		downloadFragment.resumeAll();

		AnalyticsReporter.sendSimple(this, "DOWNLOAD", "DOWNLOAD_START_ALL");
	}

	// ------ ONCLICK %END% ------ //

	public void markRestarting() {
		// Tells the static fragments to reset and to recreate the download adapter, and sets
		// finishing so the coming onDestroy does not exit the app.
		finishing = true;
		onlineFragment.setNeedsReset(true);
		localFragment.setNeedsReset(true);
		downloadFragment.setRecreateAdapter(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		App.mainActivity = this;

		setTheme(ThemeHelper.getThemeStyle());
		ActivityHelper.prepare(this);

		// Runs before super.onCreate. If this finishes the instance, the setup below still runs
		// and the activity closes afterwards.
		startMainService();

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// The tabs are the static fragments below. The framework's saved copies of them are not
		// restored, or a second set would load, queue and download beside them.
		super.onCreate(null);
		setContentView(R.layout.main);

		getActionBar().setDisplayShowTitleEnabled(false);
		final ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		pagerAdapter = new TabPagerAdapter(this, getFragmentManager());

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new TabPageChangeListener(this, actionBar));

		actionBar.addTab(actionBar.newTab().setText(R.string.online)
				.setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText(R.string.local)
				.setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText(R.string.download)
				.setTabListener(this));

		Upgrade.show(this, true);
		App.rememberActivity(this);

		prepareMediaPath();
		prepareLanguage();

		// record today
		LearningStreak.getInstance().recordToday();

		ListenedEpisodes.loadListened();
		FavoriteManager.loadFavorites();

		// Created only on the first launch in this process; later instances reuse the static
		// fragments.
		if (onlineFragment == null) {
			onlineFragment = new OnlineFragment();
		}
		if (localFragment == null) {
			localFragment = new LocalEpisodesFragment();
		}
		if (downloadFragment == null) {
			downloadFragment = new DownloadFragment();
		}

		IntentFilter filter = new IntentFilter("changeCurrEpisode");
		// Both fragments listen for the same changeCurrEpisode broadcast, and onDestroy undoes
		// these registrations.
		registerReceiver(localFragment.getPlayReceiver(), filter);
		registerReceiver(onlineFragment.getReceiver(), filter);
		FavoriteManager.addListener(this);
		TagManager.addListener(this);

		App.restoreActivity(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Kept for updateUpgradeTitle, onFavoritesChanged and getOptionsMenu, which read it later.
		optionsMenu = menu;

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);

		MenuItem shareItem = menu.findItem(R.id.action_share);

		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"#ESL # #ESLPOD # I'm using @ExampleApp. It's awesome! ");
		shareIntent.setType("text/plain");
		shareProvider = (ShareActionProvider) shareItem.getActionProvider();
		shareProvider.setShareIntent(shareIntent);

		// update upgrade title
		updateUpgradeTitle();

		// records items appropriate to switch between tabs
		onlineSearchItem = menu.findItem(R.id.action_online_search);
		// The online fragment gets the search item, and onTabSelected also shows or hides it.
		onlineFragment.setMenuItem(onlineSearchItem);

		favorItem = menu.findItem(R.id.action_favor);
		FavoriteManager.updateIcon(favorItem);

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		App.forgetActivity(this);

		unregisterReceiver(localFragment.getPlayReceiver());
		unregisterReceiver(onlineFragment.getReceiver());
		FavoriteManager.removeListener(this);
		TagManager.removeListener(this);
		onlineFragment.unregisterAdapter();

		// Exits the app only when the destruction was neither a deliberate finish nor a
		// configuration restart. A restart clears its flag, so a later destroy exits normally.
		if (!finishing) {
			if (!restarting) {
				App.exitApp(this);
			} else {
				restarting = false;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves the task to the background instead of finishing, so this activity is not
		// destroyed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(false);

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Falls through to the superclass when the options handler does not consume the item, and
		// for every other feature id.
		switch (featureId) {
		case Window.FEATURE_OPTIONS_PANEL:
			if (onOptionsItemSelected(item))
				return true;

		default:
			return super.onMenuItemSelected(featureId, item);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (App.handleMenuItem(this, item)) {
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Once onCreateOptionsMenu has made the provider, the share text is set again on each
		// resume.
		if (shareProvider != null) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							"#ESL # #ESLPOD # I'm using @ExampleApp. It's awesome! ");
			shareIntent.setType("text/plain");
			shareProvider.setShareIntent(shareIntent);
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// mark the activity being restarted to avoid exiting the app
		restarting = true;
		// No object is retained, and the call serves only as the configuration-change signal.
		return null;
	}

	@Override
	public void onStart() {
		super.onStart();

		// show the notification
		PlayerNotification.showMainNotification(this);
		// show the playing episode, local first, then online
		String episodeName = preferences.getString("PLAYING_EPISODE", "");
		if (episodeName.length() == 0) {
			episodeName = preferences.getString("ONLINE_PLAYING_EPISODE", "");
		}
		if (episodeName.length() != 0) {
			PlayerNotification.setTicker(episodeName);
		}

		AnalyticsReporter.registerActivity(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		AnalyticsReporter.unregisterActivity(this);
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {

	}

	/**
	 * Keeps the pager and menu in step with the tab: the search item shows only on the online tab,
	 * and the favorites item hides on the download tab. The first switch to another tab also
	 * scrolls the local list to the playing episode, but only once the menu exists.
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
		int position = tab.getPosition();

		pager.setCurrentItem(position);

		if (onlineSearchItem != null) {
			if (position == tabOnline) {
				onlineSearchItem.setVisible(true);
			} else {
				onlineSearchItem.setVisible(false);
				if (firstTabSelection) {
					localFragment.scrollToPlaying();
					firstTabSelection = false;
				}
			}
		}

		if (favorItem != null) {
			if (position == tabDownload) {
				favorItem.setVisible(false);
			} else {
				favorItem.setVisible(true);
			}
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {

	}

	/**
	 * Applies the tag filter to the visible tab and clears the other tab's filter; on the download
	 * tab nothing changes.
	 */
	@Override
	public void onTag(String title) {
		int index = pager.getCurrentItem();

		if (index == tabOnline) {
			onlineFragment.searchEpisodes(title);
			localFragment.selectEpisode("");
		} else if (index == tabLocal) {
			onlineFragment.searchEpisodes("");
			localFragment.selectEpisode(title);
		}
	}

	// overridden to record activity, important
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);

		App.registerActivity(this, intent);
	}

	public void addToLocal(Episode episode) {
		localFragment.addEpisode(episode);
	}

}
