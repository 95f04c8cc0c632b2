/*
 * Starts the app against site data listed in stubs/server/episodes.txt and checks the Online tab.
 * The tests cover loading from the cache and from list pages, pull-to-refresh and refresh all,
 * opening details, queueing downloads, tag filtering, highlighting the playing episode, search,
 * and favourites kept across a restart. ShadowSiteFetch replaces App.fetchHtml for the whole
 * class: it logs every URL, so tests can tell which list pages were fetched, and it can go offline
 * on demand. Rows are read through AppStarter.rows and found on screen with row, which scrolls
 * when needed. leave interrupts only app threads created after this test object.
 */
package com.torsario.myeslpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torsario.common.PullToRefreshListView;
import com.torsario.myeslpod.activity.OnlineDetail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import unnamed.App;
import unnamed.PlayerManager;

/** The Online tab, each job from the program's start against the stand-in site. */
@RunWith(FreshAppRunner.class)
@Config(shadows = OnlineTabTest.ShadowSiteFetch.class)
public class OnlineTabTest {
	/**
	 * A list page URL ends with its low_rec offset, which listPagesFetched cuts off and returns,
	 * for example "0", "20", "40" for three pages.
	 */
	static final String LIST_PAGE = "http://www.eslpod.com/website/show_all.php?low_rec=";

	/**
	 * Passes every site fetch of App.fetchHtml through and logs it. A fetch off the main thread
	 * first waits until the main thread has run what was posted to it before: on a device the idle
	 * main thread applies the loader's posts while the site answers; here it runs only while the
	 * test idles the main looper (or not at all while the start is still in setup). While
	 * `offline`, a fetch fails as App.fetchHtml does without network.
	 */
	@Implements(App.class)
	public static class ShadowSiteFetch {
		/**
		 * Written from loader threads and read by the test, hence the synchronized list; offline
		 * is volatile for the same reason.
		 */
		static final List<String> fetched = Collections.synchronizedList(new ArrayList<>());
		static volatile boolean offline;

		@Implementation
		protected static String fetchHtml(String url) {
			fetched.add(url);
			if (offline) {
				return null;
			}
			// The post is queued behind everything posted before it, so countDown runs only after
			// those. The wait gives up after 60 seconds and then fetches anyway.
			if (Looper.myLooper() != Looper.getMainLooper()) {
				CountDownLatch handled = new CountDownLatch(1);
				new Handler(Looper.getMainLooper()).post(handled::countDown);
				try {
					handled.await(60, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					// Restores the interrupt flag, so an interrupt from leave still reaches the
					// thread after the fetch.
					Thread.currentThread().interrupt();
				}
			}
			return reflector(AppFetch.class).fetchHtml(url);
		}
	}

	@ForType(App.class)
	interface AppFetch {
		@Static
		@Direct
		String fetchHtml(String url);
	}

	/** One stand-in episode: issue id, title, tags. */
	static final class Ep {
		final String id, title;
		final List<String> tags = new ArrayList<>();
		final String text;

		/**
		 * Splits on '|' into at most four fields, so the text may itself contain '|'; a line needs
		 * at least three. Tags are split on commas and trimmed: the line for id 999 in the
		 * refresh-all test gives one tag, Culture, and the text x.
		 */
		Ep(String line) {
			String[] f = line.split("\\|", 4);
			id = f[0].trim();
			title = f[1].trim();
			for (String t : f[2].split(",")) {
				tags.add(t.trim());
			}
			text = f[3].trim();
		}
	}

	AppStarter starter = new AppStarter();
	MainActivity main;
	PullToRefreshListView online;
	/**
	 * Taken when the test object is created, before the app starts, so leave can tell which
	 * threads the test added.
	 */
	final Set<Thread> threadsBefore = new HashSet<>(Thread.getAllStackTraces().keySet());

	/** Ends the app's threads the test started (players, loaders, downloads). */
	@After
	public void leave() {
		if (main != null) {
			main.markRestarting();
		}
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Only threads whose own class lies in an app package are interrupted; plain Thread
			// objects and earlier threads are left alone.
			if (!threadsBefore.contains(t) && t.getClass().getName().matches("(unnamed|com\\.torsario)\\..*")) {
				t.interrupt();
			}
		}
	}

	/** The stand-in site's episodes, newest first. */
	static List<Ep> site() throws Exception {
		List<Ep> eps = new ArrayList<>();
		// The path is relative to the working directory; lines starting with '#' or without '|'
		// are skipped.
		for (String line : Files.readAllLines(new File("stubs/server/episodes.txt").toPath())) {
			if (!line.startsWith("#") && line.contains("|")) {
				eps.add(new Ep(line));
			}
		}
		// Numeric, highest id first: id 10 comes before id 9, unlike a text sort.
		eps.sort((a, b) -> Integer.parseInt(b.id) - Integer.parseInt(a.id));
		return eps;
	}

	static List<String> titles(List<Ep> eps) {
		List<String> titles = new ArrayList<>();
		for (Ep e : eps) {
			titles.add(e.title);
		}
		return titles;
	}

	static File cacheFile() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "cfg/AllEpisodes.xml");
	}

	/** A cache as an earlier start leaves it (EpisodeRepository.saveToFile). */
	static void writeCache(List<Ep> eps) throws Exception {
		// Url and Mp3Url are rebuilt from the id, and tags keep their order. Titles go in
		// unescaped, and the episode text is not stored.
		StringBuilder xml = new StringBuilder("<Episodes>");
		for (Ep e : eps) {
			xml.append("<Episode><Title>").append(e.title).append("</Title><Url>http://www.eslpod.com/website/show_podcast.php?issue_id=")
					.append(e.id).append("</Url><Mp3Url>http://www.eslpod.com/media/ep").append(e.id).append(".mp3</Mp3Url><Tags>");
			for (String t : e.tags) {
				xml.append("<Tag>").append(t).append("</Tag>");
			}
			xml.append("</Tags></Episode>");
		}
		cacheFile().getParentFile().mkdirs();
		Files.write(cacheFile().toPath(), xml.append("</Episodes>").toString().getBytes("UTF-8"));
	}

	static List<String> listPagesFetched() {
		List<String> pages = new ArrayList<>();
		// A synchronized list must be locked by hand while iterated, or an add from a loader
		// thread during the loop could throw.
		synchronized (ShadowSiteFetch.fetched) {
			for (String url : ShadowSiteFetch.fetched) {
				if (url.startsWith(LIST_PAGE)) {
					pages.add(url.substring(LIST_PAGE.length()));
				}
			}
		}
		return pages;
	}

	void startApp() throws Exception {
		main = starter.start();
		online = (PullToRefreshListView) main.findViewById(R.id.onlineList);
	}

	/** Idles until the Online list shows these rows and its refresh has ended. */
	void awaitRows(List<String> expected) throws InterruptedException {
		try {
			// The refresh must also have ended, so rows it still adds cannot change the list after
			// the check.
			AppStarter.idleUntil(() -> AppStarter.rows(online).equals(expected) && !online.isRefreshing());
		} finally {
			// Placed in finally, so a timeout in idleUntil still ends with a comparison of
			// expected and shown rows.
			assertEquals(expected, AppStarter.rows(online));
		}
	}

	static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void laterStartReadsTheCacheAndFetchesOnlyThePageOfTheEpisodesItLacks() throws Exception {
		List<Ep> site = site();
		// Leaves out the five newest, as if they appeared after the last start.
		writeCache(site.subList(5, site.size()));
		startApp();
		awaitRows(titles(site));
		// the newest page (low_rec=0) holds the five missing ones and reaches into the cache: no more
		assertEquals(List.of("0"), listPagesFetched());
		String cache = new String(Files.readAllBytes(cacheFile().toPath()), "UTF-8");
		// The newly fetched episodes are written back into the cache file.
		assertTrue(cache.contains(site.get(0).title));
	}

	@Test
	public void pullToRefreshAddsTheEpisodesThatAppearedSince() throws Exception {
		List<Ep> site = site();
		writeCache(site.subList(5, site.size()));
		// Offline during the start, so only the cached rows show.
		ShadowSiteFetch.offline = true;
		startApp();
		awaitRows(titles(site.subList(5, site.size())));
		ShadowSiteFetch.offline = false;
		// a tap on the pull-to-refresh header, as a drag past it does
		View header = ((HeaderViewListAdapter) online.getAdapter()).getView(0, null, online);
		// The pull-to-refresh header is row 0 of the wrapping adapter, before the episodes.
		header.performClick();
		assertTrue(online.isRefreshing());
		awaitRows(titles(site));
		assertEquals(List.of("0"), listPagesFetched());
	}

	@Test
	public void refreshAllReloadsTheWholeListAfterConfirmAndCancelLeavesIt() throws Exception {
		List<Ep> site = site();
		List<Ep> cached = new ArrayList<>(site);
		// An extra cached episode the site does not list; only a full reload drops it.
		cached.add(new Ep("999 | ESL Podcast 0 - Gone from the Site | Culture | x"));
		writeCache(cached);
		startApp();
		awaitRows(titles(cached));
		main.findViewById(R.id.onlineRefreshAll).performClick();
		AlertDialog prompt = latestDialog();
		assertEquals(main.getString(R.string.refreshAllPrompt), shadowOf(prompt).getTitle().toString());
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Gives the dismissal time to run, after which no list page may have been fetched.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertFalse(prompt.isShowing());
		assertEquals(titles(cached), AppStarter.rows(online));
		assertEquals(List.of(), listPagesFetched());

		main.findViewById(R.id.onlineRefreshAll).performClick();
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitRows(titles(site));
		// Pages at offsets 0, 20 and 40 together hold the whole site list.
		assertEquals(List.of("0", "20", "40"), listPagesFetched());
	}

	/** The shown row of this title (scrolled to if needed). */
	static View row(ListView list, String title) {
		// Two passes: idle 100 ms and scan the children shown. If the title is not among them,
		// select its position after the headers to scroll it into view and scan once more; a
		// second miss fails.
		for (int pass = 0; pass < 2; pass++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView t = (TextView) list.getChildAt(i).findViewById(R.id.title);
				if (t != null && title.contentEquals(t.getText())) {
					return list.getChildAt(i);
				}
			}
			list.setSelection(list.getHeaderViewsCount() + AppStarter.rows(list).indexOf(title));
		}
		throw new AssertionError("no row " + title);
	}

	static int background(View row) {
		// Reads the colour of the row's item background, which must be a ColorDrawable.
		return ((ColorDrawable) row.findViewById(R.id.item).getBackground()).getColor();
	}

	void tapEpisode(String title) {
		// The position counts the header rows; the view passed is the row on screen.
		int position = online.getHeaderViewsCount() + AppStarter.rows(online).indexOf(title);
		online.performItemClick(row(online, title), position, online.getItemIdAtPosition(position));
	}

	@Test
	public void tappingAnEpisodeOpensOnlineDetailOnWifiAndOtherwiseToasts() throws Exception {
		List<String> site = titles(site());
		startApp();
		awaitRows(site);
		tapEpisode(site.get(2));
		// Without a wifi network the tap only toasts and starts no activity.
		assertEquals(main.getString(R.string.cancelOnlinePlay), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		tapEpisode(site.get(2));
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(OnlineDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(site.get(2), detail.getStringExtra("currEpisode"));
	}

	@Test
	public void tickedEpisodesGoToTheDownloadTabAndTheirRowsShowCheckedAndDisabled() throws Exception {
		List<String> site = titles(site());
		startApp();
		awaitRows(site);
		List<String> picked = List.of(site.get(1), site.get(3));
		for (String title : picked) {
			row(online, title).findViewById(R.id.select).performClick();
		}
		View refreshAll = main.findViewById(R.id.onlineRefreshAll);
		((ViewGroup) refreshAll.getParent()).getChildAt(1).performClick(); // Download
		main.getActionBar().setSelectedNavigationItem(2);
		ListView downloads = (ListView) main.findViewById(R.id.downloadList);
		// findViewById returns null until the Download tab's list exists, hence the null check
		// inside the wait.
		AppStarter.idleUntil(() -> downloads != null && AppStarter.rows(downloads).size() == 2);
		// Compared as sets, since the order on the Download tab is not checked.
		assertEquals(new HashSet<>(picked), new HashSet<>(AppStarter.rows(downloads)));

		main.getActionBar().setSelectedNavigationItem(0);
		for (String title : site.subList(0, 4)) {
			CheckBox box = (CheckBox) row(online, title).findViewById(R.id.select);
			boolean queued = picked.contains(title);
			// Queued rows are checked and disabled, while rows 0 and 2 stay unchecked and enabled.
			assertEquals(title, queued, box.isChecked());
			assertEquals(title, !queued, box.isEnabled());
		}
	}

	@Test
	public void tappingATagShowsOnlyTheEpisodesWithThatTagAndTappingAgainShowsAll() throws Exception {
		List<Ep> site = site();
		startApp();
		awaitRows(titles(site));
		TextView tag = (TextView) row(online, site.get(0).title).findViewById(R.id.tag1);
		String name = tag.getText().toString();
		// tag1 shows the episode's last listed tag, because rows show tags newest first.
		assertEquals(site.get(0).tags.get(site.get(0).tags.size() - 1), name);
		tag.performClick();
		List<String> tagged = new ArrayList<>();
		for (Ep e : site) {
			if (e.tags.contains(name)) {
				tagged.add(e.title);
			}
		}
		// The tag must split the list, or the filter would prove nothing.
		assertTrue(tagged.size() > 1 && tagged.size() < site.size());
		assertEquals(tagged, AppStarter.rows(online));
		// The filter rebuilt the rows, so the tag view is looked up again before the second tap.
		tag = (TextView) row(online, site.get(0).title).findViewById(R.id.tag1);
		tag.performClick();
		assertEquals(titles(site), AppStarter.rows(online));
	}

	@Test
	public void thePlayingEpisodeIsHighlightedWhenPlaybackChangesIt() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		List<String> site = titles(site());
		startApp();
		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("PLAY_ONLINE_WITHOUT_WIFI", true).commit();
		awaitRows(site);
		tapEpisode(site.get(1));
		OnlineDetail detail = AppStarter.open(OnlineDetail.class);
		// A row takes this background while its episode is the one playing.
		int highlight = Color.parseColor("#33B5E5");
		assertEquals(highlight, background(row(online, site.get(1))));
		ArrayList<View> next = new ArrayList<>();
		// The Next button is found by its content description.
		detail.getWindow().getDecorView().findViewsWithText(next, "Next", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		next.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Next moves to the following row of the newest-first list, site.get(2). The highlight
		// follows it and leaves site.get(1).
		assertEquals(site.get(2), PlayerManager.getCurrentEpisode());
		assertEquals(highlight, background(row(online, site.get(2))));
		assertTrue(highlight != background(row(online, site.get(1))));
	}

	static String plain(String html) {
		// Replaces tags with spaces, collapses whitespace and lowercases: "She <b>TELLS</b>\n him"
		// gives "she tells him".
		return html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim().toLowerCase(Locale.ROOT);
	}

	/** A transcript as a download stores it: <media dir>/<title>.xml with its Detail. */
	static void storeTranscript(Ep e) throws Exception {
		// Escapes &, < and > so the text is stored literally in Detail; the file goes to the files
		// folder, where LocalTabTest also places downloads.
		String detail = e.text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), e.title + ".xml").toPath(),
				("<Episode><Title>" + e.title + "</Title><Detail>" + detail + "</Detail></Episode>").getBytes("UTF-8"));
	}

	@Test
	public void searchLocalGoogleOrBingWithTwoWordsReplacesTheListReturnBringsItBackEngineIsKept() throws Exception {
		List<Ep> site = site();
		String query = "she tells";
		Set<String> local = new HashSet<>(), web = new HashSet<>();
		for (Ep e : site) {
			String text = plain(e.title + " " + e.text);
			// Only episodes 2, 3 and 28 are stored locally. A local hit needs the two words as one
			// phrase; a web hit needs both words anywhere.
			if (e.title.matches("ESL Podcast (2|3|28) - .*")) {
				storeTranscript(e);
				if (text.contains(query)) {
					local.add(e.title);
				}
			}
			if (text.contains("she") && text.contains("tells")) {
				web.add(e.title);
			}
		}
		// Two local and three web matches, so the engines' results differ.
		assertEquals(2, local.size());
		assertEquals(3, web.size());
		startApp();
		awaitRows(titles(site));
		ListView results = (ListView) main.findViewById(R.id.searchList);
		View progress = main.findViewById(R.id.onlineSearchProgress);
		// Kept in insertion order, so the last engine chosen is the second web engine, and the
		// dialog must show it chosen again at the end.
		Map<Integer, Set<String>> engines = new LinkedHashMap<>();
		engines.put(R.id.local, local);
		engines.put(R.id.google, web);
		engines.put(R.id.bing, web);
		for (Map.Entry<Integer, Set<String>> engine : engines.entrySet()) {
			shadowOf(main).clickMenuItem(R.id.action_online_search);
			AlertDialog dialog = latestDialog();
			((RadioButton) dialog.findViewById(engine.getKey())).setChecked(true);
			((EditText) dialog.findViewById(R.id.search)).setText(query);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Waits for the search's progress view to hide before reading the results.
			AppStarter.idleUntil(() -> progress.getVisibility() == View.GONE);
			assertEquals(View.VISIBLE, results.getVisibility());
			assertEquals(View.GONE, online.getVisibility());
			assertEquals(engine.getValue(), new HashSet<>(AppStarter.rows(results)));
			main.findViewById(R.id.onlineReturn).performClick();
			assertEquals(View.GONE, results.getVisibility());
			assertEquals(View.VISIBLE, online.getVisibility());
			// Return restores the full list in its original order.
			assertEquals(titles(site), AppStarter.rows(online));
		}
		shadowOf(main).clickMenuItem(R.id.action_online_search);
		assertTrue(((RadioButton) latestDialog().findViewById(R.id.bing)).isChecked());
	}

	static int starOf(View row) {
		return shadowOf(((ImageButton) row.findViewById(R.id.favor)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Key of the system property holding the copied data folder; the ".title" and ".unmarked"
	 * suffixes carry the marked and unmarked titles to the second start.
	 */
	static final String DISK = "onlineTabTest.restartDisk";

	/**
	 * Marks two episodes with the star, unmarks one, turns on the favourites-only filter, exits
	 * through the menu (the app's own save path; System.exit is trapped so the JVM lives on) and
	 * then starts the program anew in a fresh sandbox (new statics, as a new process) on the same
	 * app data: {@link SecondStart}.
	 */
	@Test
	public void starsAndTheFavouritesFilterSurviveARestart() throws Exception {
		List<String> site = titles(site());
		startApp();
		awaitRows(site);
		// site.get(2) is tapped twice, so it ends unmarked.
		for (String title : List.of(site.get(1), site.get(2), site.get(2))) {
			row(online, title).findViewById(R.id.favor).performClick();
		}
		assertEquals(R.drawable.favorite_on, starOf(row(online, site.get(1))));
		assertEquals(R.drawable.favorite_off, starOf(row(online, site.get(2))));
		shadowOf(main).clickMenuItem(R.id.action_favor);
		assertEquals(List.of(site.get(1)), AppStarter.rows(online));

		// App.exitApp saves, then reaches System.exit
		assertEquals(0, AppStarter.exitStatus(() -> shadowOf(main).clickMenuItem(R.id.action_exit)));
		main = null;

		// Copies the app's data folder, the parent of the files folder, to a new temp folder under
		// target, so the second start can restore it into its own sandbox.
		File disk = Files.createTempDirectory(new File("target").getAbsoluteFile().toPath(), "restart").toFile();
		copy(RuntimeEnvironment.getApplication().getFilesDir().getParentFile(), disk);
		System.setProperty(DISK, disk.getPath());
		System.setProperty(DISK + ".title", site.get(1));
		System.setProperty(DISK + ".unmarked", site.get(2));
		try {
			// Loaded through the system class loader and run with JUnitCore, so it gets its own
			// FreshAppRunner run. Any failure is rethrown with its cause, and exactly one test
			// must have run.
			Class<?> second = Class.forName(SecondStart.class.getName(), true, ClassLoader.getSystemClassLoader());
			Result result = new JUnitCore().run(second);
			for (Failure f : result.getFailures()) {
				throw new AssertionError("after the restart: " + f.getMessage(), f.getException());
			}
			assertEquals(1, result.getRunCount());
		} finally {
			System.clearProperty(DISK);
		}
	}

	/**
	 * Copies files and folders recursively, creating target folders and overwriting files already
	 * there.
	 */
	static void copy(File from, File to) throws Exception {
		to.mkdirs();
		for (File f : from.listFiles()) {
			if (f.isDirectory()) {
				copy(f, new File(to, f.getName()));
			} else {
				Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/** The new start of the restart, run only from starsAndTheFavouritesFilterSurviveARestart. */
	@RunWith(FreshAppRunner.class)
	@Config(shadows = OnlineTabTest.ShadowSiteFetch.class)
	public static class SecondStart {
		@Test
		public void newStartOnTheSameData() throws Exception {
			// Skipped when run on its own, without the first start's data folder.
			Assume.assumeNotNull(System.getProperty(DISK));
			String marked = System.getProperty(DISK + ".title");
			// Restores the saved data into this sandbox's data folder before the app starts.
			copy(new File(System.getProperty(DISK)), RuntimeEnvironment.getApplication().getFilesDir().getParentFile());
			OnlineTabTest app = new OnlineTabTest();
			app.startApp();
			// The favourites filter was kept, so only the marked episode shows.
			app.awaitRows(List.of(marked));
			assertEquals(R.drawable.favorite_on, starOf(row(app.online, marked)));
			shadowOf(app.main).clickMenuItem(R.id.action_favor);
			// Turning the filter off shows every site episode again.
			assertEquals(titles(site()), AppStarter.rows(app.online));
			assertEquals(R.drawable.favorite_off, starOf(row(app.online, System.getProperty(DISK + ".unmarked"))));
			// Interrupts the app threads this start created, as the outer test's teardown does.
			app.leave();
		}
	}
}
