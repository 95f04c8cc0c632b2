/*
 * Drives the started program through its main menu and Back key under Robolectric, and checks what
 * each action leaves behind: the About and Donation screens, analytics events from the suggestion
 * dialog, the share intent sent to an installed text app, and the saved state and stopped service
 * after exit. Each test builds the app with AppStarter.start, acts through menu clicks, broadcasts
 * or key events, and idles the main looper so posted work runs before it asserts. Tests that end
 * the process wrap the action in AppStarter.exitStatus and then call assertClosed; the others end
 * by calling markRestarting on the main activity.
 */
package com.torsario.myeslpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.SubMenu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.torsario.myeslpod.activity.About;
import com.torsario.myeslpod.activity.Donation;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTabHost;

import unnamed.AnalyticsTracker;
import unnamed.PlayerManager;

/** The main menu's About, Donation, Suggest, Share and Exit, and Back on the main screen. */
@RunWith(FreshAppRunner.class)
@Config(shadows = ShadowPackageMonitor.class)
public class AppMenuTest {

	@Test
	public void aboutShowsVersionNameAndReleaseNotes() throws Exception {
		MainActivity main = new AppStarter().start();
		// clickMenuItem returns true only when the activity handled the item; AppStarter.open then
		// builds the started intent into a live About activity and fails if a different activity
		// was started.
		assertTrue(shadowOf(main).clickMenuItem(R.id.action_about));
		About about = AppStarter.open(About.class);
		assertEquals("1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
		// The release notes are compared with raw(), which puts a newline after every line of the
		// resource file.
		assertEquals(raw("release_note.txt"), ((TextView) about.findViewById(R.id.release_note)).getText().toString());
		// Every test here that leaves the app running ends with this call on its MainActivity.
		main.markRestarting();
	}

	@Test
	public void donationShowsTwoTabsWithTheAcknowledgments() throws Exception {
		MainActivity main = new AppStarter().start();
		assertTrue(shadowOf(main).clickMenuItem(R.id.action_donate));
		Donation donation = AppStarter.open(Donation.class);
		// Robolectric's TabHost keeps the tabs in its shadow.
		ShadowTabHost tabs = shadowOf((TabHost) donation.findViewById(R.id.titles));
		// Each tab is looked up by its tag, and the tag is the same localized string as its
		// indicator label.
		assertEquals(donation.getString(R.string.aliPay), shadowOf(tabs.getSpecByTag(donation.getString(R.string.aliPay))).getIndicatorLabel());
		TabHost.TabSpec thanks = tabs.getSpecByTag(donation.getString(R.string.acknowledgments));
		assertEquals(donation.getString(R.string.acknowledgments), shadowOf(thanks).getIndicatorLabel());
		// The acknowledgments tab must show personsLayout, and the text view inside it must hold
		// the raw acknowledgments file.
		assertEquals(R.id.personsLayout, shadowOf(thanks).getContentViewId());
		assertEquals(raw("acknowledgments.txt"), ((TextView) donation.findViewById(R.id.persons)).getText().toString());
		main.markRestarting();
	}

	@Test
	public void suggestRecordsOneEventWithTheEmailOrTheTextAloneAndNothingWhenEmpty() throws Exception {
		MainActivity main = new AppStarter().start();
		// Three submissions: text with an email, text with an empty email, and text made only of
		// spaces with an email.
		suggest(main, "More Café episodes", "me@example.org");
		suggest(main, "Bigger text", "");
		suggest(main, "   ", "me@example.org");
		// Only SUGGEST events are kept, in the order they were recorded, so other analytics from
		// start-up do not count.
		List<String> sent = new ArrayList<>();
		for (Object e : AnalyticsTracker.getEvents()) {
			if ("SUGGEST".equals(((Map) e).get("category"))) {
				sent.add((String) ((Map) e).get("action"));
			}
		}
		// When an email is given it comes first, joined to the text by a colon; the blank third
		// suggestion records nothing, although suggest() still checks that its dialog closed.
		assertEquals(List.of("me@example.org:More Café episodes", "Bigger text"), sent);
		main.markRestarting();
	}

	@Test
	public void shareOffersTheProgramsShareText() throws Exception {
		// A chat app that takes shared text is installed.
		ComponentName chat = new ComponentName("org.example.chat", "org.example.chat.Send");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// The entry is marked exported so that it is listed as a share target.
		pm.addActivityIfNotPresent(chat).exported = true;
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addCategory(Intent.CATEGORY_DEFAULT);
		send.addDataType("text/plain");
		pm.addIntentFilterForActivity(chat, send);
		MainActivity main = new AppStarter().start();
		Menu menu = main.getOptionsMenu();
		// Performing the share item fills its submenu with target apps; item 0 is expected to be
		// the chat activity registered above.
		menu.performIdentifierAction(R.id.action_share, 0);
		SubMenu apps = menu.findItem(R.id.action_share).getSubMenu();
		assertNotNull(apps);
		apps.performIdentifierAction(apps.getItem(0).getItemId(), 0);
		Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		assertEquals("org.example.chat", shared.getComponent().getPackageName());
		// The extra text is compared in full, including its trailing space.
		assertEquals("#ESL # #ESLPOD # I'm using @ExampleApp. It's awesome! ", shared.getStringExtra(Intent.EXTRA_TEXT));
		main.markRestarting();
	}

	@Test
	public void exitFromTheMenuSavesStopsTheServiceClosesTheScreensAndEndsTheProcess() throws Exception {
		// The episode played last resumes from the notification's play button.
		String playing = "ESL Podcast 1 - Introduction";
		// An mp3 for the remembered episode and a saved position of 3000 ms let the play broadcast
		// resume that episode.
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), playing + ".mp3").createNewFile());
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("PLAYING_EPISODE", playing).putInt("PLAYING_POSITION", 3000).commit();
		// Every media source reports a duration of 600000 ms (ten minutes), so playback cannot
		// reach its end during the test.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		MainActivity main = new AppStarter().start();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("play"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// Playback resumes at 3000 ms and the looper then runs for 5 s, which gives about 8000 ms;
		// the check only requires more than 7000.
		assertTrue(PlayerManager.getInstance().getCurrentPosition() > 7000);
		ListView online = (ListView) main.findViewById(R.id.onlineList);
		// The online list fills asynchronously, so the test waits for more than three rows before
		// it reads the third one.
		AppStarter.idleUntil(() -> AppStarter.rows(online).size() > 3);
		// Adapter positions include header views, so the third episode row is at the header count
		// plus 2.
		int row = online.getHeaderViewsCount() + 2;
		String title = (String) online.getAdapter().getItem(row);
		main.onFavor(online.getAdapter().getView(row, null, online).findViewById(R.id.favor));
		// Exit must reach System.exit with status 0; exitStatus turns that call into a return
		// value instead of letting it end the JVM.
		assertEquals(0, AppStarter.exitStatus(() -> shadowOf(main).clickMenuItem(R.id.action_exit)));
		// The position saved on exit must equal the player's position afterwards.
		assertEquals(PlayerManager.getInstance().getCurrentPosition(),
				PreferenceManager.getDefaultSharedPreferences(main).getInt("PLAYING_POSITION", 0));
		// The episode starred before exit must appear in the Favorite.xml written on exit.
		assertTrue(new String(Files.readAllBytes(new File(main.getMediaDir(), "cfg/Favorite.xml").toPath()), "UTF-8").contains(title));
		assertClosed(main);
	}

	@Test
	public void exitFromTheNotificationEndsTheProcessAndBackOnlyMovesToTheBackground() throws Exception {
		MainActivity main = new AppStarter().start();
		// onKeyDown returns true for Back, and the task moves to the back instead of the activity
		// finishing.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(shadowOf(main).isTaskMovedToBack());
		assertFalse(main.isFinishing());
		// The EXIT broadcast is delivered only when the looper idles, so the idle must happen
		// inside the trapped action; the Callable returns null because it has no value to give.
		assertEquals(0, AppStarter.exitStatus(() -> {
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent("EXIT"));
			shadowOf(Looper.getMainLooper()).idle();
			return null;
		}));
		assertClosed(main);
	}

	/** Marks and list saved, service stopped, screens closed. */
	private static void assertClosed(MainActivity main) {
		// All three XML files must exist in the cfg folder under the media directory.
		File cfg = new File(main.getMediaDir(), "cfg");
		assertTrue(new File(cfg, "Favorite.xml").exists());
		assertTrue(new File(cfg, "Listened.xml").exists());
		assertTrue(new File(cfg, "AllEpisodes.xml").exists());
		// The next stopped service recorded by the shadow application must be MainService.
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(MainService.class.getName(), stopped.getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	/**
	 * Opens the suggestion dialog from the menu, fills both fields and presses the positive
	 * button, then idles so posted work runs; the dialog must be closed afterwards, even when the
	 * text is blank.
	 */
	private static void suggest(MainActivity main, String text, String email) {
		assertTrue(shadowOf(main).clickMenuItem(R.id.action_suggest));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.suggest)).setText(text);
		((EditText) dialog.findViewById(R.id.email)).setText(email);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	private static String raw(String name) throws Exception {
		StringBuilder b = new StringBuilder();
		// Each line gets a newline appended, including the last, so the string matches the text
		// the screens show.
		for (String line : Files.readAllLines(new File("src/main/res/raw/" + name).toPath())) {
			b.append(line).append('\n');
		}
		return b.toString();
	}
}
