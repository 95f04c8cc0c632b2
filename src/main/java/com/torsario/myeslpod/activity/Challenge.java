/*
 * Shows listening progress: three tabs list all, unlistened and listened episodes, each backed by
 * an EpisodeAdapter, with learning-streak counts and listened ratios and levels for all episodes
 * and each series. The ratio views and share text are static, so updateRatios runs without an
 * instance and writes to the views bound by the last onCreate. Favorite and tag events filter the
 * three lists again. download gathers the selections from all adapters and hands them to the main
 * activity's download manager. The share intent is built from shareText when the menu is created
 * and again in each onResume.
 */
package com.torsario.myeslpod.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ShareActionProvider;
import android.widget.TabHost;
import android.widget.TextView;

import com.torsario.common.PullToRefreshListView;
import com.torsario.myeslpod.R;
import com.torsario.myeslpod.Upgrade;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ActivityHelper;
import unnamed.AnalyticsReporter;
import unnamed.App;
import unnamed.ChallengeCancelListener;
import unnamed.ChallengeRefreshAllListener;
import unnamed.ChallengeRefresher;
import unnamed.EpisodeAdapter;
import unnamed.EpisodeRepository;
import unnamed.FavoriteListener;
import unnamed.FavoriteManager;
import unnamed.LearningStreak;
import unnamed.ListRefresher;
import unnamed.ListenedEpisodes;
import unnamed.PlayerNotification;
import unnamed.TagListener;
import unnamed.TagManager;
import unnamed.ThemeHelper;

public class Challenge extends Activity implements FavoriteListener, TagListener {
	/**
	 * These views are bound only in onCreate; updateRatios and buildShareText read them, so they
	 * need onCreate to have run at least once.
	 */
	private static TextView allRatioView;
	private static TextView allLevelView;
	private static TextView eslpodRatioView;
	private static TextView eslpodLevelView;
	private static TextView ecRatioView;
	private static TextView ecLevelView;
	/**
	 * Rebuilt by buildShareText; read when the menu is created and in onResume.
	 */
	private static String shareText;
	private Menu menu;
	
	private static EpisodeRepository episodeRepository = EpisodeRepository.getInstance();
	private TabHost tabs;
	private PullToRefreshListView allList;
	private ListView notListenedList;
	private ListView listenedList;
	private ShareActionProvider shareProvider;
	
	private EpisodeAdapter allAdapter;
	private EpisodeAdapter notListenedAdapter;
	private EpisodeAdapter listenedAdapter;

	protected void onCreate(Bundle savedInstanceState) {
		setTheme(ThemeHelper.getThemeStyle());
		ActivityHelper.prepare(this);
		setTitle(R.string.challenge);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.challenge);
		// Registered before the lists and refresh are set up, so App already knows this screen
		// when those steps run.
		App.rememberActivity(this);
		setupTabs();
		setupLists();
		
		// The views are bound before buildShareText runs, which reads them; at that point they
		// still hold their layout text.
		allRatioView = (TextView) findViewById(R.id.allRatio);
		allLevelView = (TextView) findViewById(R.id.allLevel);
		eslpodRatioView = (TextView) findViewById(R.id.eslpodRatio);
		eslpodLevelView = (TextView) findViewById(R.id.eslpodLevel);
		ecRatioView = (TextView) findViewById(R.id.ecRatio);
		ecLevelView = (TextView) findViewById(R.id.ecLevel);
	
		showLearnDays();
		buildShareText();
		
		allList.setOnRefreshListener(new ChallengeRefresher(this));
		// Starts a refresh at once through the ChallengeRefresher just attached.
		allList.refresh();
		
		FavoriteManager.addListener(this);
		TagManager.addListener(this);
		App.restoreActivity(this);
	}

	private void setupLists() {
		allList = (PullToRefreshListView) findViewById(R.id.all);
		allAdapter = new EpisodeAdapter(this, R.layout.item, episodeRepository.getAllEpisodes(), true);
		allList.setAdapter(allAdapter);
		allList.setFastScrollAlwaysVisible(true);
		allAdapter.setSelectVisibility(View.VISIBLE);
		
		
		notListenedList = (ListView) findViewById(R.id.notListened);
		notListenedAdapter = new EpisodeAdapter(this, R.layout.item, episodeRepository.getUnlistenedEpisodes(), true);
		notListenedList.setAdapter(notListenedAdapter);
		notListenedList.setFastScrollAlwaysVisible(true);
		notListenedAdapter.setSelectVisibility(View.VISIBLE);
		// The repository is given the unlistened and listened adapters; the all adapter is not
		// passed through a setter here.
		episodeRepository.setUnlistenedAdapter(notListenedAdapter);
		
		listenedList = (ListView) findViewById(R.id.listened);
		listenedAdapter = new EpisodeAdapter(this, R.layout.item, episodeRepository.getListenedEpisodes(), true);
		listenedList.setAdapter(listenedAdapter);
		listenedList.setFastScrollAlwaysVisible(true);
		listenedAdapter.setSelectVisibility(View.VISIBLE);
		episodeRepository.setListenedAdapter(listenedAdapter);
	}
	
	private void setupTabs() {
		tabs = (TabHost) findViewById(R.id.titles);
		tabs.setup();
		
		// The tag and the indicator use the same label text for each tab.
		TabHost.TabSpec allSpec = tabs.newTabSpec(getString(R.string.allTitle));
		allSpec.setContent(R.id.allLayout);
		allSpec.setIndicator(getString(R.string.allTitle));
		tabs.addTab(allSpec);
		
		TabHost.TabSpec notListenedSpec = tabs.newTabSpec(getString(R.string.notListened));
		notListenedSpec.setContent(R.id.notListenedLayout);
		notListenedSpec.setIndicator(getString(R.string.notListened));
		tabs.addTab(notListenedSpec);
		
		TabHost.TabSpec listenedSpec = tabs.newTabSpec(getString(R.string.listened));
		listenedSpec.setContent(R.id.listenedLayout);
		listenedSpec.setIndicator(getString(R.string.listened));
		tabs.addTab(listenedSpec);
	}
	
	/**
	 * Each count gets the plural unit only when it is above 1, so 0 and 1 both take the singular
	 * (for example "0 day", "1 day", "2 days").
	 */
	private void showLearnDays() {
		TextView maxLearnDaysView = (TextView) findViewById(R.id.maxContLearnDays);
		StringBuffer maxLearnDaysBuffer = new StringBuffer();
		maxLearnDaysBuffer.append(String.valueOf(LearningStreak.getInstance().getMaxStreak())).append(" ");
		if (LearningStreak.getInstance().getMaxStreak() > 1) {
			maxLearnDaysBuffer.append(getString(R.string.days));
		} else {
			maxLearnDaysBuffer.append(getString(R.string.day));
		}
		maxLearnDaysView.setText(maxLearnDaysBuffer);
		
		TextView contLearnDaysView = (TextView) findViewById(R.id.contLearnDays);
		StringBuffer contLearnDaysBuffer = new StringBuffer();
		contLearnDaysBuffer.append(String.valueOf(LearningStreak.getInstance().getCurrentStreak())).append(" ");
		if (LearningStreak.getInstance().getCurrentStreak() > 1) {
			contLearnDaysBuffer.append(getString(R.string.days));
		} else {
			contLearnDaysBuffer.append(getString(R.string.day));
		}
		contLearnDaysView.setText(contLearnDaysBuffer);
		
		TextView totalLearnDaysView = (TextView) findViewById(R.id.totalLearnDays);
		StringBuffer totalLearnDaysBuffer = new StringBuffer();
		totalLearnDaysBuffer.append(String.valueOf(LearningStreak.getInstance().getTotalDays())).append(" ");
		if (LearningStreak.getInstance().getTotalDays() > 1) {
			totalLearnDaysBuffer.append(getString(R.string.days));
		} else {
			totalLearnDaysBuffer.append(getString(R.string.day));
		}
		totalLearnDaysView.setText(totalLearnDaysBuffer);
	}
	
	public void onStart() {
        super.onStart();
        PlayerNotification.showMainNotification(this);
        AnalyticsReporter.registerActivity(this);
    }
	
    public void onStop() {
    	super.onStop();
    	AnalyticsReporter.unregisterActivity(this);
    }
	
	protected void onDestroy() {
		super.onDestroy();
		FavoriteManager.removeListener(this);
		TagManager.removeListener(this);
		App.forgetActivity(this);
		// The repository is saved to file each time this screen is destroyed.
		episodeRepository.saveToFile();
		episodeRepository.removeAdapter(allAdapter);
	}

	@Override
	public void startActivity(Intent intent) {
		// No ActivityNotFoundException handling here, unlike About; App records the intent only
		// after the start returns.
		super.startActivity(intent);
		App.registerActivity(this, intent);
	}
	
	public void onFavor(View view) {
		FavoriteManager.onFavor(view);
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		// App.handleMenuItem gets the first chance at every item; only unhandled items fall
		// through to the framework.
		if (App.handleMenuItem(this, item)) {
			return true;
		}
		
		return super.onOptionsItemSelected(item);	
	}
	
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Options-panel selections go through onOptionsItemSelected, so App's handling applies on
        // this path too.
        switch (featureId) {
            case Window.FEATURE_OPTIONS_PANEL:
            	if (onOptionsItemSelected(item)) {
            		return true;
            	}
            	
                break;
        }
        
        return super.onMenuItemSelected(featureId, item);
    }
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// Stored so that refreshUpgradeTitle and onFavoritesChanged can reach menu items; both use
		// it after this point.
		this.menu = menu;
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		
		MenuItem shareItem = menu.findItem(R.id.action_share);
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		shareIntent.setType("text/plain");
		shareProvider = (ShareActionProvider) shareItem.getActionProvider();
		shareProvider.setShareIntent(shareIntent);
		
		MenuItem searchItem = menu.findItem(R.id.action_online_search);
		searchItem.setVisible(false);
		
		refreshUpgradeTitle();
		// The challenge entry is disabled because this screen is already open.
		menu.findItem(R.id.action_challenge).setEnabled(false);

		FavoriteManager.updateIcon(menu.findItem(R.id.action_favor));
		// Lists are filtered again only now, after the menu exists, since onFavoritesChanged looks
		// up the favorite item in it.
		onFavoritesChanged();
		onTag("");
		
		return true;
	}
	
	@Override
	public void onFavoritesChanged() {
		// Requires the menu to be created; the lists are refreshed with a null list view and an
		// empty tag, unlike onTag.
		FavoriteManager.updateIcon(menu.findItem(R.id.action_favor));
		ListRefresher.refreshPreservingSelection(allAdapter, episodeRepository.getAllEpisodes(), null, "");
		ListRefresher.refreshPreservingSelection(notListenedAdapter, episodeRepository.getUnlistenedEpisodes(), null, "");
		ListRefresher.refreshPreservingSelection(listenedAdapter, episodeRepository.getListenedEpisodes(), null, "");
	}
	
	@Override
	public void onFavoriteStateChanged() {
		// Only redraws rows from the adapters' current data, with no new episode lists.
		allAdapter.notifyDataSetChanged();
		notListenedAdapter.notifyDataSetChanged();
		listenedAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Maps a percentage to a level: below 10 BEGINNER, 10 to under 30 AMATEUR, 30 to under 70
	 * INTERMEDIATE, 70 to under 90 EXPERT, 90 to under 100 MASTER, exactly 100 GURU. Anything
	 * above 100 keeps the BEGINNER default, which is why callers cap ratios at 100. Example: 45.5
	 * gives INTERMEDIATE.
	 */
	private static String levelName(double ratio) {
    	String text = "BEGINNER";
    	
    	if (ratio < 10) {
    		text = "BEGINNER";
    	} else if (10 <= ratio && ratio < 30) {
    		text = "AMATEUR";
    	} else if (30 <= ratio && ratio < 70) {
    		text = "INTERMEDIATE";
    	} else if (70 <= ratio && ratio < 90) {
    		text = "EXPERT";
    	} else if (90 <= ratio && ratio < 100) {
    		text = "MASTER";
    	} else if (ratio == 100) {
    		text = "GURU";
    	}
    	
    	return text;
    }
	
	public static void updateRatios() {
		DecimalFormat df = new DecimalFormat();
        // The pattern gives at least one integer digit and exactly two decimals, using the default
        // locale's symbols; 37 of 150 gives 24.666…, shown as "24.67%(37/150)" with level AMATEUR.
        df.applyPattern("##0.00");
		
		if (!episodeRepository.getAllEpisodes().isEmpty()) {
			double allRatio = ListenedEpisodes.getListenedCount() * 100.0
					/ episodeRepository.getAllEpisodes().size();
			// The listened count can exceed the list size, so the percentage is capped at 100
			// while the raw counts are still shown, for example "100.00%(160/150)".
			if (allRatio > 100) {
				allRatio = 100;
			}
			allRatioView.setText(df.format(allRatio) + "%"
					+ "(" + ListenedEpisodes.getListenedCount() + "/" + episodeRepository.getAllEpisodes().size() + ")");
			allLevelView.setText(Challenge.levelName(allRatio));
		} else {
			// With no episodes a fixed text is shown and no division by zero occurs.
			allRatioView.setText("0.00%(0/0)");
			allLevelView.setText(Challenge.levelName(0));
		}
		
		// The series totals come from the repository's counters, not the size of the all-episode
		// list.
		if (episodeRepository.getEpisodeCount() > 0) {
			double eslpodRatio = ListenedEpisodes.getEslPodListenedCount() * 100.0 / episodeRepository.getEpisodeCount();
			if (eslpodRatio > 100) {
				eslpodRatio = 100;
			}
			eslpodRatioView.setText(df.format(eslpodRatio) + "%"
					+ "(" + ListenedEpisodes.getEslPodListenedCount() + "/" + episodeRepository.getEpisodeCount() + ")");
			eslpodLevelView.setText(Challenge.levelName(eslpodRatio));
		} else {
			eslpodRatioView.setText("0.00%(0/0)");
			eslpodLevelView.setText(Challenge.levelName(0));
		}
		
		if (episodeRepository.getCafeCount() > 0) {
			double ecRatio = ListenedEpisodes.getCafeListenedCount() * 100.0 / episodeRepository.getCafeCount();
			if (ecRatio > 100) {
				ecRatio = 100;
			}
			ecRatioView.setText(df.format(ecRatio) + "%"
					+ "(" + ListenedEpisodes.getCafeListenedCount() + "/" + episodeRepository.getCafeCount() + ")");
			ecLevelView.setText(Challenge.levelName(ecRatio));
		} else {
			ecRatioView.setText("0.00%(0/0)");
			ecLevelView.setText(Challenge.levelName(0));
		}
		
		// Only the string is rebuilt here; the share button picks it up in the next onResume or
		// menu creation.
		buildShareText();
	}
	
	private static void buildShareText() {
		StringBuilder sb = new StringBuilder();
		// The result is the fixed prefix plus level and ratio text taken from the six views, in
		// the order all, ESL Podcast, English Café.
		sb.append("#ESL # #ESLPOD # @ListenDaily Challenge: ");
		sb.append("All: ").append(allLevelView.getText()).append("[").append(allRatioView.getText()).append("];");
		sb.append("ESL Podcast: ").append(eslpodLevelView.getText()).append("[").append(eslpodRatioView.getText()).append("];");
		sb.append("English Café: ").append(ecLevelView.getText()).append("[").append(ecRatioView.getText()).append("]");
		shareText = sb.toString();
	}
	
	public void refreshUpgradeTitle() {
		// menu is null until onCreateOptionsMenu runs, so an early call from Upgrade does nothing.
		if (menu != null) {
			MenuItem upgradeItem = menu.findItem(R.id.action_upgrade);
			upgradeItem.setTitle(Upgrade.getLatestVersion());
		}
		
	}
	
	protected void onResume() {
		super.onResume();
		
		// shareProvider is null until the menu is created. The intent is rebuilt here because
		// updateRatios may have changed shareText while the screen was hidden.
		if (shareProvider != null) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
			shareIntent.setType("text/plain");
			shareProvider.setShareIntent(shareIntent);
		}
	}
	
	public void refreshAll(View view) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.refreshAllPrompt);
		// The dialog cannot be dismissed with Back; OK and Cancel are the only ways out.
		dialog.setCancelable(false);
		dialog.setPositiveButton(android.R.string.ok, new ChallengeRefreshAllListener(this, this));
		dialog.setNegativeButton(android.R.string.cancel, new ChallengeCancelListener(this));
		dialog.show();
	}

	public static EpisodeRepository getEpisodeRepository() {
		return episodeRepository;
	}

	public static EpisodeAdapter getAllAdapter(Challenge challenge) {
		return challenge.allAdapter;
	}

	public static EpisodeAdapter getNotListenedAdapter(Challenge challenge) {
		return challenge.notListenedAdapter;
	}

	public static EpisodeAdapter getListenedAdapter(Challenge challenge) {
		return challenge.listenedAdapter;
	}

	public static PullToRefreshListView getAllList(Challenge challenge) {
		return challenge.allList;
	}

	public Menu getMenu() {
		return menu;
	}

	@Override
	public void onTag(String tag) {
		// Unlike onFavoritesChanged, this passes each list view and the chosen tag.
		ListRefresher.refreshPreservingSelection(allAdapter, episodeRepository.getAllEpisodes(), allList, tag);
		ListRefresher.refreshPreservingSelection(notListenedAdapter, episodeRepository.getUnlistenedEpisodes(), notListenedList, tag);
		ListRefresher.refreshPreservingSelection(listenedAdapter, episodeRepository.getListenedEpisodes(), listenedList, tag);
	}

	public void onTag(View view) {
		String tag = ((TextView)view).getText().toString();
		// Relies on the layout nesting: the clicked tag's grandparent must contain the R.id.title
		// view whose text names the episode.
		View titleLayout = (View) view.getParent().getParent();
		String episode = ((TextView)titleLayout.findViewById(R.id.title)).getText().toString();
		TagManager.onTag(tag, episode);
	}
	
	public void download(View view) {
		// LinkedHashMap keeps selection order across the three adapters; a duplicate key keeps its
		// first position but takes the later value.
		Map toBeDownloaded = new LinkedHashMap<>(allAdapter.getSelectedEpisodes());
		// Each adapter's selection is cleared and redrawn even when it had nothing selected.
		allAdapter.clearSelected();
		allAdapter.notifyDataSetChanged();

		toBeDownloaded.putAll(new LinkedHashMap<>(notListenedAdapter.getSelectedEpisodes()));
		notListenedAdapter.clearSelected();
		notListenedAdapter.notifyDataSetChanged();
		
		toBeDownloaded.putAll(new LinkedHashMap<>(listenedAdapter.getSelectedEpisodes()));
		listenedAdapter.clearSelected();
		listenedAdapter.notifyDataSetChanged();
		
		// Downloads are handed over and the event sent only when at least one episode was
		// selected.
		if (!toBeDownloaded.isEmpty()) {
			App.getMainActivity().getDownloadManager().addDownloads(toBeDownloaded);	
			AnalyticsReporter.sendSimple(this, "CHALLENGE", "CHALLENGE_DOWNLOAD");
		}
	}
}
