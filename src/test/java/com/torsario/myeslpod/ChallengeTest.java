/*
 * Tests the Challenge screen opened from the main menu against the episode titles and tags listed
 * for the site: its three tabs, listening ratios and levels, streak counts, share text,
 * pull-to-refresh and confirmed full refresh, ticking rows for download, and the tag and
 * favourites filters. Each test calls start(), which loads the expected titles and tags through
 * siteTags() into the site field and waits until the Online list holds all of them. play() marks
 * an Online row as listened by playing it, and openChallenge() waits until the screen has stopped
 * refreshing and built its menu. tearDown passes the main activity kept in main to markRestarting
 * after every test.
 */
package com.torsario.myeslpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ShareActionProvider;
import android.widget.TabHost;
import android.widget.TextView;

import com.torsario.common.PullToRefreshListView;
import com.torsario.myeslpod.activity.Challenge;
import com.torsario.myeslpod.activity.OnlineDetail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

/** The Challenge screen (menu Challenge): tabs, listened shares and levels, streaks, refresh, download, filters, share. */
@RunWith(FreshAppRunner.class)
public class ChallengeTest {
	/**
	 * Set by start(); tearDown uses it when it is not null.
	 */
	private MainActivity main;
	/**
	 * The expected titles, newest first, each mapped to its tags (or null when episodes.txt gives
	 * none); titles() and the filter checks read it.
	 */
	private Map<String, List<String>> site;

	@After
	public void tearDown() {
		if (main != null) {
			main.markRestarting();
		}
	}

	@Test
	public void threeTabsListenedSharesWithLevelsStreaksAndShareSendsTheResult() throws Exception {
		// An installed app that takes shared text (exported, as the share list offers only those)
		ComponentName target = new ComponentName("org.example.share", "org.example.share.Send");
		// Robolectric hands back the ActivityInfo; the exported flag is set on it and then written
		// back with addOrUpdateActivity so the package manager sees the change.
		ActivityInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(target);
		info.exported = true;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/plain");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(target, filter);
		start();
		// The second-newest title is the one played, so it becomes the only listened episode.
		String cafe = titles().get(1);
		play(1);
		Challenge challenge = openChallenge();
		// Robolectric's TabHost keeps the tabs in its shadow, without indicator views.
		TabHost tabs = (TabHost) challenge.findViewById(R.id.titles);
		List<String> labels = new ArrayList<>();
		// Each tab is selected in turn because its label is read from the current tab spec's
		// shadow.
		for (int i = 0; i < 3; i++) {
			tabs.setCurrentTab(i);
			labels.add(((ShadowTabHost.ShadowTabSpec) Shadow.extract(((ShadowTabHost) Shadow.extract(tabs)).getCurrentTabSpec())).getIndicatorLabel());
		}
		assertEquals(Arrays.asList("All", "Not listened", "Listened"), labels);
		assertEquals(titles(), rows(challenge, R.id.all));
		List<String> notListened = new ArrayList<>(titles());
		notListened.remove(cafe);
		assertEquals(notListened, rows(challenge, R.id.notListened));
		assertEquals(Arrays.asList(cafe), rows(challenge, R.id.listened));
		// Expected figures: 1 listened of 40 in total is 2.50%, 0 of 30 ESL Podcast episodes is
		// 0.00%, and 1 of 10 English Café episodes is 10.00%, each with the level shown beside it.
		String result = "All: BEGINNER[2.50%(1/40)];ESL Podcast: BEGINNER[0.00%(0/30)];English Café: AMATEUR[10.00%(1/10)]";
		assertEquals(result, "All: " + text(challenge, R.id.allLevel) + "[" + text(challenge, R.id.allRatio) + "];ESL Podcast: "
				+ text(challenge, R.id.eslpodLevel) + "[" + text(challenge, R.id.eslpodRatio) + "];English Café: "
				+ text(challenge, R.id.ecLevel) + "[" + text(challenge, R.id.ecRatio) + "]");
		// After a single day with listening, the longest streak, the current streak and the total
		// day count all read 1 day.
		assertEquals(Arrays.asList("1 day", "1 day", "1 day"), Arrays.asList(text(challenge, R.id.maxContLearnDays),
				text(challenge, R.id.contLearnDays), text(challenge, R.id.totalLearnDays)));

		// Share, to the app that takes text
		MenuItem share = challenge.getMenu().findItem(R.id.action_share);
		// A throwaway submenu from a PopupMenu is handed to the provider's onPrepareSubMenu, which
		// fills it with the share targets.
		SubMenu targets = new PopupMenu(challenge, null).getMenu().addSubMenu("share");
		((ShareActionProvider) share.getActionProvider()).onPrepareSubMenu(targets);
		// Earlier started activities are cleared, so the next one recorded comes from the share
		// tap.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		targets.performIdentifierAction(targets.getItem(0).getItemId(), 0);
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(target, sent.getComponent());
		// The share text is a fixed prefix followed by the same result string the labels produced.
		assertEquals("#ESL # #ESLPOD # @ListenDaily Challenge: " + result, sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void pullToRefreshAndConfirmedRefreshAllReloadFromTheSite() throws Exception {
		// An earlier session's cached list still holds an episode the site has dropped.
		List<String> stale = new ArrayList<>();
		// A title that the site no longer lists; only the confirmed Refresh all below is expected
		// to drop it.
		stale.add("ESL Podcast 31 - Gone From The Site");
		StringBuilder cache = new StringBuilder("<Episodes>");
		// site is needed here, before start(), to build the cache; start() loads it again.
		site = siteTags();
		// The cached list puts the stale title first and then every site title, each with the same
		// Url, Mp3Url and tag.
		for (String title : concat(stale, new ArrayList<>(site.keySet()))) {
			cache.append("<Episode><Title>").append(title).append("</Title><Url>http://www.eslpod.com/website/show_podcast.php?issue_id=1</Url>"
					+ "<Mp3Url>http://www.eslpod.com/media/ep1.mp3</Mp3Url><Tags><Tag>Culture</Tag></Tags></Episode>");
		}
		// Written before start() so the app reads this cfg/AllEpisodes.xml as its saved list.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cfg/AllEpisodes.xml");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), (cache + "</Episodes>").getBytes(StandardCharsets.UTF_8));
		start();
		Challenge challenge = openChallenge();
		PullToRefreshListView all = (PullToRefreshListView) challenge.findViewById(R.id.all);
		assertTrue(rows(challenge, R.id.all).containsAll(concat(stale, titles())));

		// Pull: the header starts a refresh that fetches the site and ends with the header reset.
		View header = all.getAdapter().getView(0, null, all);
		header.performClick();
		assertTrue(all.isRefreshing());
		AppStarter.idleUntil(() -> !all.isRefreshing());
		// After the pull only the site titles are checked, using containsAll, so the stale title
		// may still be listed.
		assertTrue(rows(challenge, R.id.all).containsAll(titles()));

		MyDictTest.button(challenge, "Refresh all").performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(challenge.getString(R.string.refreshAllPrompt), shadowOf(dialog).getTitle().toString());
		MyDictTest.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		// The wait ends when refreshing has stopped and the row count equals the site's title
		// count, which happens once the stale row is gone.
		AppStarter.idleUntil(() -> !all.isRefreshing() && rows(challenge, R.id.all).size() == titles().size());
		// Equality also checks that the order is the site's newest-first order.
		assertEquals(titles(), rows(challenge, R.id.all));
	}

	@Test
	public void tickedEpisodesOfEveryTabGoToTheDownloadTabAndTagsAndStarsFilterAllTabs() throws Exception {
		start();
		List<String> t = titles();
		play(1);
		Challenge challenge = openChallenge();
		// Ticked in this order: All row 0 is t0; Not listened lacks t1, so its row 2 is t3;
		// Listened row 0 is t1.
		row(challenge, R.id.all, 0).findViewById(R.id.select).performClick();
		row(challenge, R.id.notListened, 2).findViewById(R.id.select).performClick();
		row(challenge, R.id.listened, 0).findViewById(R.id.select).performClick();
		MyDictTest.button(challenge, "Download").performClick();
		// Navigation item 2 is the main screen's Download tab.
		main.getActionBar().setSelectedNavigationItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		ListView downloads = (ListView) main.findViewById(R.id.downloadList);
		AppStarter.idleUntil(() -> AppStarter.rows(downloads).size() == 3);
		// Download rows keep the order of ticking, t0, t3, t1, not the list order.
		assertEquals(Arrays.asList(t.get(0), t.get(3), t.get(1)), AppStarter.rows(downloads));

		// A tag tapped in a row shows only its episodes, in all three tabs; a second tap shows all.
		View tag = tagView(row(challenge, R.id.listened, 0), "Daily Life");
		tag.performClick();
		List<String> daily = new ArrayList<>();
		for (String title : t) {
			// site.get is expected to give a tag list for every title here.
			if (site.get(title).contains("Daily Life")) {
				daily.add(title);
			}
		}
		assertEquals(daily, rows(challenge, R.id.all));
		assertEquals(Arrays.asList(t.get(1)), rows(challenge, R.id.listened));
		daily.remove(t.get(1));
		assertEquals(daily, rows(challenge, R.id.notListened));
		// Tapping the same tag again, this time in an All row, clears the filter.
		tagView(row(challenge, R.id.all, 0), "Daily Life").performClick();
		assertEquals(t, rows(challenge, R.id.all));

		// Stars: two starred episodes, then the favourites filter of the menu.
		row(challenge, R.id.all, 0).findViewById(R.id.favor).performClick();
		row(challenge, R.id.all, 1).findViewById(R.id.favor).performClick();
		challenge.onOptionsItemSelected(challenge.getMenu().findItem(R.id.action_favor));
		// With the favourites filter on, All shows t0 and t1, Not listened shows t0 and Listened
		// shows t1.
		assertEquals(t.subList(0, 2), rows(challenge, R.id.all));
		assertEquals(t.subList(0, 1), rows(challenge, R.id.notListened));
		assertEquals(t.subList(1, 2), rows(challenge, R.id.listened));
	}

	/**
	 * Reloads site, starts the app, and waits until the Online list holds every expected title.
	 */
	private void start() throws Exception {
		site = siteTags();
		main = new AppStarter().start();
		ListView online = (ListView) main.findViewById(R.id.onlineList);
		AppStarter.idleUntil(() -> AppStarter.rows(online).containsAll(site.keySet()));
	}

	/** The site's titles, newest first, with their tags (stubs/server/episodes.txt). */
	static Map<String, List<String>> siteTags() throws Exception {
		// A LinkedHashMap, so keys keep the newest-first order of the first loop; a later put on
		// an existing key changes only its value.
		Map<String, List<String>> tags = new LinkedHashMap<>();
		for (String title : StartTest.siteTitlesNewestFirst()) {
			tags.put(title, null);
		}
		for (String line : Files.readAllLines(new File("stubs/server/episodes.txt").toPath())) {
			// Fields are split on '|': f[1] is a title and f[2] a comma list of its tags, spaces
			// trimmed; for example, a line 'x|Some Title|Culture, Daily Life' maps Some Title to
			// [Culture, Daily Life].
			String[] f = line.split("\\|");
			// Lines starting with '#' and lines with fewer than three fields are skipped.
			if (!line.startsWith("#") && f.length > 2) {
				tags.put(f[1].trim(), Arrays.asList(f[2].trim().split("\\s*,\\s*")));
			}
		}
		return tags;
	}

	private List<String> titles() {
		// A copy, so the callers that remove from it leave site unchanged.
		return new ArrayList<>(site.keySet());
	}

	/** The user opens the episode of that Online row and taps Play. */
	private void play(int row) {
		// Set before the tap, so it is in place when Play is handled.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("PLAY_ONLINE_WITHOUT_WIFI", true).commit();
		ListView online = (ListView) main.findViewById(R.id.onlineList);
		// The row index is offset by the Online list's header views.
		shadowOf(online).performItemClick(online.getHeaderViewsCount() + row);
		OnlineDetail detail = AppStarter.open(OnlineDetail.class);
		detail.findViewById(R.id.play).performClick();
		// Closes the episode screen again before the test goes on.
		detail.finish();
	}

	private Challenge openChallenge() throws Exception {
		shadowOf(main).clickMenuItem(R.id.action_challenge);
		Challenge challenge = AppStarter.open(Challenge.class);
		PullToRefreshListView all = (PullToRefreshListView) challenge.findViewById(R.id.all);
		// The wait ends only when the first load has finished and the options menu exists, because
		// later steps read both.
		AppStarter.idleUntil(() -> !all.isRefreshing() && challenge.getMenu() != null);
		return challenge;
	}

	private static List<String> rows(Challenge challenge, int list) {
		return AppStarter.rows((ListView) challenge.findViewById(list));
	}

	/** The row a list shows at that position (headers left out). */
	private static View row(Challenge challenge, int id, int position) {
		ListView list = (ListView) challenge.findViewById(id);
		// position counts rows only; the header views are added to it before the adapter is asked
		// for the view.
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}

	private static View tagView(View row, String tag) {
		// A row shows its tags in up to three text views; the first one whose text equals the tag
		// is returned.
		for (int id : new int[] {R.id.tag1, R.id.tag2, R.id.tag3}) {
			if (tag.equals(((TextView) row.findViewById(id)).getText().toString())) {
				return row.findViewById(id);
			}
		}
		// Reached when none of the three views shows the tag.
		throw new AssertionError(tag + " not in row");
	}

	private static String text(Challenge challenge, int id) {
		return ((TextView) challenge.findViewById(id)).getText().toString();
	}

	private static List<String> concat(List<String> a, List<String> b) {
		// A new list holding a's items followed by b's; neither argument is changed.
		List<String> all = new ArrayList<>(a);
		all.addAll(b);
		return all;
	}
}
