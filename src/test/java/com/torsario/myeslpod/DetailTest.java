/*
 * Tests the Detail screen opened from the Local tab, with two episodes written into the media
 * folder before start and every audio source reporting two minutes. Package-level static helpers
 * write the episode files, start the app, open a row, move the main looper's clock and read
 * private fields by reflection, and PlayerControlTest uses them too. The tests cover player
 * errors, custom transcripts from txt, lrc and pdf files, the notification leading back to the
 * playing episode, text zoom, the favourite star with the share text, and the translate and
 * word-list items of the selection menu. After each test, stopAppThreads calls markRestarting and
 * interrupts the app's own threads.
 */
package com.torsario.myeslpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Selection;
import android.text.Spannable;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.torsario.myeslpod.activity.Detail;
import com.torsario.myeslpod.mydict.MyDictDetail;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import unnamed.App;
import unnamed.ChapterAdapter;
import unnamed.FavoriteManager;
import unnamed.ImageAdapter;
import unnamed.PlayerManager;

/** The episode screen reached from the Local tab: player errors, transcripts, zoom, star, share, selection. */
@RunWith(FreshAppRunner.class)
public class DetailTest {
	static final String EP2 = "ESL Podcast 2 - Ordering Coffee";
	static final String EP3 = "ESL Podcast 3 - Asking for Directions";
	/**
	 * The transcript written into EP2's xml, which the Detail text view shows before any custom
	 * file is picked.
	 */
	static final String TEXT2 = "Anna walks into a small coffee shop. She asks for a large coffee.";

	// ---- helpers shared with PlayerControlTest ----

	static File mediaDir() {
		// The application's files directory, created if it is missing; episodes, transcripts and
		// pdfs are all written here.
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		dir.mkdirs();
		return dir;
	}

	/** Writes a downloaded episode (mp3 and its xml) into the media folder, as a download leaves it. */
	static void local(String title, String detail) throws Exception {
		// The mp3 is 4096 zero bytes; its duration comes from the media info provider, not from
		// its content.
		Files.write(new File(mediaDir(), title + ".mp3").toPath(), new byte[4096]);
		// Only '<' in the detail is escaped, as &lt;, so the text can hold markup without breaking
		// the xml.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Episode><Title>" + title + "</Title><Detail>"
				+ detail.replace("<", "&lt;") + "</Detail><Tags><Tag>Daily Life</Tag></Tags></Episode>";
		Files.write(new File(mediaDir(), title + ".xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
	}

	/** Two downloaded episodes, then the program's start; every audio file lasts 2 minutes. */
	static MainActivity startWithTwoLocal() throws Exception {
		local(EP2, TEXT2);
		local(EP3, "Tom is lost in the city.");
		// Every data source is reported as 120000 ms long and starts without delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(120000, 0));
		return new AppStarter().start();
	}

	/** Opens an episode as the user does: Local tab, tap its row. */
	static Detail openLocal(MainActivity main, String title) {
		// Navigation item 1 is the Local tab; the idle lets its list fill before the title is
		// looked up.
		main.getActionBar().setSelectedNavigationItem(1);
		idle();
		ListView list = (ListView) main.findViewById(R.id.localList);
		// indexOf gives -1 for a missing title, which makes pos smaller than the header count, so
		// the assertion below fails with the title as its message.
		int pos = AppStarter.rows(list).indexOf(title) + list.getHeaderViewsCount();
		assertTrue(title, pos >= list.getHeaderViewsCount());
		// performItemClick takes the row view, its position and its item id, as a real tap would.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
		return AppStarter.open(Detail.class);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void advance(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static Object field(Class<?> type, Object owner, String name) throws Exception {
		// setAccessible allows reading private fields; owner is null for a static field.
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** The MediaPlayer inside the MediaSource backend (the one the app plays with). */
	static ShadowMediaPlayer backend() throws Exception {
		// PlayerManager's static streamingPlayer is read first, then that object's own player
		// field, which is the MediaPlayer whose shadow is returned.
		Object source = field(PlayerManager.class, null, "streamingPlayer");
		return shadowOf((MediaPlayer) field(source.getClass(), source, "player"));
	}

	static int drawableRes(ImageView view) {
		// The resource id recorded when the drawable was created, so tests can tell favorite_on
		// from favorite_off.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Ends the app's own threads (they sleep for real) so they do not outlive the test. */
	@After
	public void stopAppThreads() {
		// mainActivity is static and can be null when a test failed before the app started.
		if (App.mainActivity != null) {
			App.mainActivity.markRestarting();
		}
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Threads are matched by the name of their own class, so only Thread subclasses in the
			// unnamed package are interrupted.
			if (t.getClass().getName().startsWith("unnamed.")) {
				t.interrupt();
			}
		}
	}

	// ---- tests ----

	@Test
	public void playerErrorResetsThePlayerWithoutCrash() throws Exception {
		MainActivity main = startWithTwoLocal();
		Detail detail = openLocal(main, EP2);
		ShadowMediaPlayer mp = backend();
		assertEquals(EP2, PlayerManager.getCurrentEpisode());
		assertEquals(ShadowMediaPlayer.State.STARTED, mp.getState());
		// Plays for 1.5 s of looper time before the error arrives.
		advance(1500);
		// The shadow calls the app's error listener as the player would after a server-died error.
		mp.invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
		idle();
		// After the error the player is back in IDLE, while the screen stays open and keeps its
		// title.
		assertEquals(ShadowMediaPlayer.State.IDLE, mp.getState());
		assertFalse(detail.isFinishing());
		assertEquals(EP2, ((TextView) detail.findViewById(R.id.detailTitle)).getText().toString());
	}

	/** Picks an entry of the file browser the select-file button opens. */
	private static void pick(Detail detail, String name) {
		// The select-file button opens a list dialog of files; the entry is found by its exact
		// name and clicked, then the looper idles so the choice is applied.
		detail.findViewById(R.id.selectFile).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		int index = Arrays.asList(shadowOf(dialog).getItems()).indexOf(name);
		assertTrue(name + " offered", index >= 0);
		shadowOf(dialog).clickOnItem(index);
		idle();
	}

	private static void pdf(String name, int pages) throws Exception {
		// A minimal PDF whose catalog is object 1, whose page tree is object 2 with /Count pages,
		// and whose page objects are numbered from 3; for example, pages = 2 gives objects 3 and
		// 4.
		StringBuilder b = new StringBuilder("%PDF-1.4\n1 0 obj <</Type /Catalog /Pages 2 0 R>> endobj\n2 0 obj <</Type /Pages /Count " + pages + ">> endobj\n");
		for (int i = 0; i < pages; i++) {
			b.append(i + 3).append(" 0 obj <</Type /Page /Parent 2 0 R /MediaBox [0 0 612 792]>> endobj\n");
		}
		// Written as ISO-8859-1 so every character is a single byte.
		Files.write(new File(mediaDir(), name).toPath(), b.append("%%EOF\n").toString().getBytes(StandardCharsets.ISO_8859_1));
	}

	@Test
	public void customTranscriptTxtLrcPdfAndClear() throws Exception {
		// Two lines; the second holds b tags, and the list is expected to show it as 'Second
		// line'.
		Files.write(new File(mediaDir(), "notes.txt").toPath(), "First line\nSecond <b>line</b>\n".getBytes(StandardCharsets.UTF_8));
		// Three lines stamped at 0 s, 30 s and 50 s.
		Files.write(new File(mediaDir(), "song.lrc").toPath(),
				"[00:00.00]Hello\n[00:30.00]Coffee please\n[00:50.00]Thank you\n".getBytes(StandardCharsets.UTF_8));
		pdf("book.pdf", 2);
		pdf("slides.pdf", 3);
		MainActivity main = startWithTwoLocal();
		Detail detail = openLocal(main, EP2);
		ListView list = (ListView) detail.findViewById(R.id.detailList);
		View scroll = detail.findViewById(R.id.scrollView);
		TextView text = (TextView) detail.findViewById(R.id.detail);
		assertEquals(TEXT2, text.getText().toString());

		pick(detail, "notes.txt");
		// A text file switches the screen from the scroll view to the list, with one item per
		// line.
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, scroll.getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Second line", list.getAdapter().getItem(1).toString());

		detail.findViewById(R.id.selectFile).performClick();
		// The dialog's positive button drops the custom file and brings back the episode's own
		// transcript.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(View.VISIBLE, scroll.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(TEXT2, text.getText().toString());

		pick(detail, "song.lrc");
		ChapterAdapter lrc = (ChapterAdapter) list.getAdapter();
		assertEquals("Coffee please", lrc.getItem(1).toString());
		// The colour that marks the current lrc line; at 0 s only row 0 carries it.
		int blue = Color.parseColor("#33B5E5");
		assertEquals(blue, ((TextView) lrc.getView(0, null, list)).getCurrentTextColor());
		assertFalse(blue == ((TextView) lrc.getView(1, null, list)).getCurrentTextColor());
		// Advancing 31 s passes the 30 s stamp, so the highlight moves to row 1 and row 0 loses
		// it.
		advance(31000);
		AppStarter.idleUntil(() -> ((TextView) lrc.getView(1, null, list)).getCurrentTextColor() == blue);
		assertFalse(blue == ((TextView) lrc.getView(0, null, list)).getCurrentTextColor());

		View progress = detail.findViewById(R.id.bufferProgress);
		pick(detail, "book.pdf");
		// The progress view goes away once the pdf has been rendered, one list item per page.
		AppStarter.idleUntil(() -> progress.getVisibility() == View.GONE);
		assertTrue(list.getAdapter() instanceof ImageAdapter);
		assertEquals(2, list.getAdapter().getCount());
		pick(detail, "slides.pdf");
		AppStarter.idleUntil(() -> progress.getVisibility() == View.GONE);
		// A second pdf with 3 pages replaces the first one's 2 items.
		assertEquals(3, list.getAdapter().getCount());
		// Going through a text file and back to the 2-page book must show 2 pages again, with no
		// pages left from the earlier pdf.
		pick(detail, "notes.txt");
		pick(detail, "book.pdf");
		AppStarter.idleUntil(() -> progress.getVisibility() == View.GONE);
		assertTrue(list.getAdapter() instanceof ImageAdapter);
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void aFileNamedPdfThatIsNoPdfIsReportedOnce() throws Exception {
		Files.write(new File(mediaDir(), "broken.pdf").toPath(), "not a pdf".getBytes(StandardCharsets.UTF_8));
		Detail detail = openLocal(startWithTwoLocal(), EP2);
		View progress = detail.findViewById(R.id.bufferProgress);
		// Counting toasts before the pick shows that exactly one pdfCorrupted message is shown for
		// the broken file.
		int toasts = ShadowToast.shownToastCount();
		pick(detail, "broken.pdf");
		AppStarter.idleUntil(() -> progress.getVisibility() == View.GONE);
		assertEquals(detail.getString(R.string.pdfCorrupted), ShadowToast.getTextOfLatestToast());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}

	@Test
	public void notificationTapAfterNextReturnsToThePlayingEpisodeWhereItIs() throws Exception {
		MainActivity main = startWithTwoLocal();
		Detail detail = openLocal(main, EP2);
		// playNext moves playback to EP3, the next local episode, while the screen stays open.
		detail.playNext(null);
		idle();
		advance(20000);
		// The position after 20 s of EP3, taken before leaving the screen.
		int at = Detail.player.getCurrentPosition();
		detail.onBackPressed();
		idle();

		// Notification id 1 is expected to be the playing notification, whose content intent opens
		// Detail again.
		Notification n = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		n.contentIntent.send();
		Detail back = AppStarter.open(Detail.class);
		assertEquals(EP3, ((TextView) back.findViewById(R.id.detailTitle)).getText().toString());
		// The position must not be lower than before, so the episode continues instead of starting
		// over.
		assertTrue(Detail.player.getCurrentPosition() >= at);
	}

	@Test
	public void zoomStaysWithinLimitsAndIsRememberedOnTheNextScreen() throws Exception {
		MainActivity main = startWithTwoLocal();
		Detail detail = openLocal(main, EP2);
		TextView text = (TextView) detail.findViewById(R.id.detail);
		float start = text.getTextSize();
		// The title's text size serves as the upper limit for the zoom.
		float max = ((TextView) detail.findViewById(R.id.detailTitle)).getTextSize();
		assertTrue(start < max);
		detail.findViewById(R.id.zoom_in).performClick();
		// Each zoom-in click adds 2 to the text size.
		assertEquals(start + 2, text.getTextSize(), 0.01);
		for (int i = 0; i < 20; i++) {
			detail.findViewById(R.id.zoom_in).performClick();
		}
		// After 20 more clicks the size stops at the first step that reaches the title's size,
		// which is at most 2 above it.
		assertTrue(text.getTextSize() >= max && text.getTextSize() < max + 2);
		for (int i = 0; i < 20; i++) {
			detail.findViewById(R.id.zoom_out).performClick();
		}
		// Twenty zoom-out clicks bring the size back to exactly the start, so it never goes below
		// the starting size.
		assertEquals(start, text.getTextSize(), 0.01);
		detail.findViewById(R.id.zoom_in).performClick();
		detail.findViewById(R.id.zoom_in).performClick();

		detail.onBackPressed();
		idle();
		Detail next = openLocal(main, EP3);
		// Two clicks (+4) are kept and applied to the next Detail screen.
		assertEquals(start + 4, ((TextView) next.findViewById(R.id.detail)).getTextSize(), 0.01);
	}

	private static String shareText(Detail detail) throws Exception {
		MenuItem item = detail.getOptionsMenu().findItem(R.id.action_share);
		ShareActionProvider provider = (ShareActionProvider) item.getActionProvider();
		// The provider's private history file name selects the chooser model that holds the share
		// intent.
		String file = (String) field(ShareActionProvider.class, provider, "mShareHistoryFileName");
		Class<?> model = Class.forName("android.widget.ActivityChooserModel");
		// ActivityChooserModel is a hidden platform class, so its static get and its getIntent are
		// called by reflection.
		Object m = model.getMethod("get", Context.class, String.class).invoke(null, detail, file);
		return ((Intent) model.getMethod("getIntent").invoke(m)).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void starMarksTheEpisodeFavouriteAsOnTheListsAndShareNamesIt() throws Exception {
		MainActivity main = startWithTwoLocal();
		Detail detail = openLocal(main, EP2);
		ImageView star = (ImageView) detail.findViewById(R.id.favor);
		assertEquals(R.drawable.favorite_off, drawableRes(star));
		assertNotNull(detail.getOptionsMenu());
		// The share text names the current episode in double quotes.
		assertTrue(shareText(detail).contains("\"" + EP2 + "\""));

		star.performClick();
		idle();
		assertEquals(R.drawable.favorite_on, drawableRes(star));
		assertTrue(FavoriteManager.isFavorite(EP2));
		ListView list = (ListView) main.findViewById(R.id.localList);
		int pos = AppStarter.rows(list).indexOf(EP2) + list.getHeaderViewsCount();
		View row = list.getAdapter().getView(pos, null, list);
		// The Local list row for EP2 shows the same favorite_on drawable as the Detail star.
		assertEquals(R.drawable.favorite_on, drawableRes((ImageView) row.findViewById(R.id.favor)));

		detail.playNext(null);
		idle();
		assertEquals(EP3, PlayerManager.getCurrentEpisode());
		// After switching to EP3, which is not starred, the star goes back to off and the share
		// text names EP3.
		assertEquals(R.drawable.favorite_off, drawableRes(star));
		assertTrue(shareText(detail).contains("\"" + EP3 + "\""));
	}

	/** Selects part of a text view's text and clicks an item of the selection menu it offers. */
	static void selectAndChoose(Detail detail, TextView view, String part, int itemId) {
		int at = view.getText().toString().indexOf(part);
		// Selects the first occurrence of part in the view's text.
		Selection.setSelection((Spannable) view.getText(), at, at + part.length());
		ActionMode.Callback callback = view.getCustomSelectionActionModeCallback();
		// The text view's own custom callback supplies the selection menu, so the chosen item id
		// is looked up in it.
		ActionMode mode = view.startActionMode(callback);
		callback.onActionItemClicked(mode, mode.getMenu().findItem(itemId));
		idle();
	}

	@Test
	public void selectedTextOffersTranslateAndAddToWordList() throws Exception {
		MainActivity main = startWithTwoLocal();
		Detail detail = openLocal(main, EP2);
		TextView title = (TextView) detail.findViewById(R.id.detailTitle);
		TextView text = (TextView) detail.findViewById(R.id.detail);
		// With activity checking on, starting an activity that no app can handle fails, which the
		// app reports with the canNotFindBrowserApp toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		selectAndChoose(detail, title, "Coffee", R.id.action_translate);
		assertEquals(detail.getString(R.string.canNotFindBrowserApp), ShadowToast.getTextOfLatestToast());

		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		shadowOf(detail.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("https");
		shadowOf(detail.getPackageManager()).addIntentFilterForActivity(browser, web);
		// Once an activity handles https VIEW intents, translate starts a VIEW intent to the
		// translation page.
		selectAndChoose(detail, title, "Coffee", R.id.action_translate);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("translate.google.com", open.getData().getHost());
		// The target language in the tl parameter is the LANGUAGE preference, and the text
		// parameter holds the selection.
		assertEquals(prefs().getString("LANGUAGE", "?"), open.getData().getQueryParameter("tl"));
		assertEquals("Coffee", open.getData().getQueryParameter("text"));

		// Robolectric resolves an explicit intent only when its action matches a filter (Android
		// ignores filters for explicit intents), so the dictionaries are started unchecked.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		// Each entry gives the DICT preference value, the package and the activity class of one
		// dictionary app.
		String[][] dicts = { { "ColorDict", "com.socialnmobile.colordict", "com.socialnmobile.colordict.activity.Main" },
				{ "BlueDict", "cn.ssdl.bluedict", "cn.ssdl.main.MainActivity" },
				{ "BingDict", "bingdic.android.activity", "bingdic.android.activity.ResultPageActivity" } };
		for (String[] d : dicts) {
			shadowOf(detail.getPackageManager()).addActivityIfNotPresent(new ComponentName(d[1], d[2]));
			prefs().edit().putString("DICT", d[0]).commit();
			selectAndChoose(detail, text, "coffee shop", R.id.action_translate);
			Intent lookUp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// The chosen dictionary's activity class is the one started; the preference value is
			// the assertion message.
			assertEquals(d[0], d[2], lookUp.getComponent().getClassName());
			// The apps take the selected words under different extra keys, EXTRA_QUERY or query.
			String word = lookUp.hasExtra("EXTRA_QUERY") ? lookUp.getStringExtra("EXTRA_QUERY") : lookUp.getStringExtra("query");
			assertEquals(d[0], "coffee shop", word);
		}

		selectAndChoose(detail, text, "small coffee", R.id.action_add_to_my_dict);
		// Adding to the word list opens MyDictDetail filled with the selected words.
		MyDictDetail editor = AppStarter.open(MyDictDetail.class);
		assertEquals("small coffee", ((TextView) editor.findViewById(R.id.newWord)).getText().toString());
		String context = ((TextView) editor.findViewById(R.id.newWordContext)).getText().toString();
		assertTrue(context, context.contains("Anna walks into a small coffee shop."));
		// The context is the sentence around the selection; the following sentence, which holds
		// 'large', is left out.
		assertFalse(context, context.contains("large"));
	}
}
