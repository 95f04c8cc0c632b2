/*
 * Robolectric tests that write episode files (an mp3 plus an xml holding the title, a tag and an
 * optional transcript) into the app's files folder, start the app, open a row of the Local tab and
 * then drive the Detail screen's player. A ShadowMediaPlayer subclass records every speed passed
 * to setPlaybackParams. A media-info provider, set before each test, records every data source
 * opened and gives each one 60000 ms of length. Helpers find player-bar buttons by content
 * description, press them, idle the main looper and read back position, icons, preferences and the
 * notification text. The After step interrupts the app's threads.
 */
package com.torsario.myeslpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.torsario.myeslpod.activity.Detail;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Detail: downloaded episodes opened from the Local tab and played. */
@RunWith(FreshAppRunner.class)
@Config(shadows = PlaybackTest.SpeedShadow.class)
public class PlaybackTest {
	/** ShadowMediaPlayer, keeping the speeds the app hands to setPlaybackParams (which it does not shadow). */
	@Implements(MediaPlayer.class)
	public static class SpeedShadow extends ShadowMediaPlayer {
		/**
		 * Accumulates across tests and the fixture never clears it, so assertions read only its
		 * last entry, or clear it first to prove a fresh call.
		 */
		static final List<Float> speeds = new ArrayList<>();

		@Implementation
		protected void setPlaybackParams(PlaybackParams params) {
			// Records the requested speed; speedSpinnerSetsAndRemembersSpeed compares the latest
			// entry against 1.0f and 1.5f.
			speeds.add(params.getSpeed());
		}
	}

	/**
	 * Length in milliseconds the provider reports for every file, shown by the screen as 1:00;
	 * endOfEpisodePlaysNextOrRepeatsOne idles this long to reach the end.
	 */
	static final int LENGTH = 60000;
	/**
	 * Three titles whose list order gives Previous and Next their neighbours; download turns each
	 * into both an mp3 and an xml file.
	 */
	static final String[] TITLES = { "ESL Podcast 2 - Ordering Coffee", "ESL Podcast 3 - Asking for Directions",
			"ESL Podcast 4 - A Job Interview" };
	/** Every file the app asked the player to open. */
	static final List<DataSource> opened = new ArrayList<>();

	MainActivity main;

	@Before
	public void media() {
		// Installed before every test, so any file the player opens, including ones opened after
		// Next or Previous, is logged in opened and reported as LENGTH ms long with no preparation
		// delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			opened.add(source);
			return new ShadowMediaPlayer.MediaInfo(LENGTH, 0);
		});
	}

	@After
	public void stop() {
		// Interrupts every live thread whose class lives in the unnamed package, so app workers
		// started by one test do not keep running into the next.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getName().startsWith("unnamed.")) {
				t.interrupt();
			}
		}
		// main is only set once openLocal has run, hence the null check.
		if (main != null) {
			main.markRestarting();
		}
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Writes downloaded episodes (mp3 and <title>.xml, with or without transcript) into the media folder. */
	static void download(boolean transcript, String... titles) throws Exception {
		// Each mp3 holds 4096 zero bytes; its content never matters because the media-info
		// provider supplies the length.
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		for (String title : titles) {
			Files.write(new File(dir, title + ".mp3").toPath(), new byte[4096]);
			// The transcript is stored escaped, so the xml text decodes to Transcript of
			// <b>title</b>; with transcript false no Detail element is written and the app has to
			// fetch one.
			String xml = "<Episode><Title>" + title + "</Title><Tags><Tag>Daily Life</Tag></Tags>"
					+ (transcript ? "<Detail>Transcript of &lt;b&gt;" + title + "&lt;/b&gt;</Detail>" : "") + "</Episode>";
			Files.write(new File(dir, title + ".xml").toPath(), xml.getBytes("UTF-8"));
		}
	}

	/** Starts the program, goes to the Local tab and opens a row. */
	Detail openLocal(String title) throws Exception {
		// The app is started once per test; a second openLocal reuses the running MainActivity and
		// only switches tabs and opens another row.
		if (main == null) {
			main = new AppStarter().start();
		}
		// Navigation item 1 is the Local tab; idling lets the list fill before its rows are read.
		main.getActionBar().setSelectedNavigationItem(1);
		idle();
		ListView local = (ListView) main.findViewById(R.id.localList);
		// Adapter rows exclude headers, so the header count is added; for example, with one header
		// the second title is clicked at position 2.
		int row = AppStarter.rows(local).indexOf(title) + local.getHeaderViewsCount();
		local.performItemClick(null, row, local.getItemIdAtPosition(row));
		return AppStarter.open(Detail.class);
	}

	/** A button of the player bar, found by its label as a screen reader finds it. */
	static View button(Detail d, String label) {
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText matches content descriptions case-insensitively by substring, so the
		// first view in tree order whose label contains the text is returned, and a missing label
		// throws IndexOutOfBoundsException.
		d.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		return found.get(0);
	}

	/** Presses a button and lets the player act on it. */
	static int press(Detail d, String label) {
		button(d, label).performClick();
		// Idling runs the click's posted work, so the returned position reflects the jump, pause
		// or track change.
		idle();
		return Detail.player.getCurrentPosition();
	}

	static String text(Detail d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	static int icon(Detail d, int id) {
		// Returns the resource id the button's current drawable was loaded from, so icons compare
		// against R.drawable constants.
		return shadowOf(((ImageButton) d.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static String notificationText() {
		Context app = RuntimeEnvironment.getApplication();
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		// Inflates the RemoteViews of notification id 1 to read the text the user sees.
		return ((TextView) n.contentView.apply(app, null).findViewById(R.id.notifTxt)).getText().toString();
	}

	/** What the screen shows of the playing episode: title, PLAYING_EPISODE, notification. */
	static void assertPlaying(Detail d, String title) {
		assertEquals(title, text(d, R.id.detailTitle));
		// An unset preference reads as an empty string, which never equals a title.
		assertEquals(title, prefs().getString("PLAYING_EPISODE", ""));
		assertEquals(title, notificationText());
		assertTrue(Detail.player.isPlaying());
	}

	@Test
	public void localEpisodeOpensWithTranscriptAndPlayPauses() throws Exception {
		download(true, TITLES);
		Detail d = openLocal(TITLES[1]);
		// The escaped <b> tags were rendered as markup, so only the plain words remain in the
		// view.
		assertEquals("Transcript of " + TITLES[1], text(d, R.id.detail));
		assertPlaying(d, TITLES[1]);
		// The last opened source must be this episode's mp3 under the media folder.
		assertEquals(DataSource.toDataSource(getMediaPath(TITLES[1])), opened.get(opened.size() - 1));
		assertEquals(R.drawable.play_pause, icon(d, R.id.play));

		idleFor(5000);
		// Waits until both the seek bar and the elapsed-total label have reached at least five
		// seconds, for example 0:07-1:00.
		AppStarter.idleUntil(() -> Detail.playProgress.getProgress() >= 5000 && text(d, R.id.time).matches("0:0[5-9]-1:00"));
		int at = press(d, "Play");
		assertFalse(Detail.player.isPlaying());
		assertEquals(R.drawable.play, icon(d, R.id.play));
		// Three seconds while paused must leave the position exactly where the pause left it.
		idleFor(3000);
		assertEquals(at, Detail.player.getCurrentPosition());
		press(d, "Play");
		assertTrue(Detail.player.isPlaying());
		assertEquals(R.drawable.play_pause, icon(d, R.id.play));
		idleFor(3000);
		// After resuming, the same three seconds must advance the position by at least 3000 ms.
		assertTrue(Detail.player.getCurrentPosition() >= at + 3000);
	}

	String getMediaPath(String title) {
		return new File(main.getMediaDir(), title + ".mp3").getPath();
	}

	@Test
	public void transcriptMissingIsFetchedFromTheSite() throws Exception {
		download(false, TITLES);
		Detail d = openLocal(TITLES[0]);
		// The transcript arrives asynchronously, so the view is polled until it has text.
		AppStarter.idleUntil(() -> text(d, R.id.detail).length() > 0);
		assertEquals(siteTranscript(TITLES[0]), text(d, R.id.detail));
		String site = siteTranscript(TITLES[0]);
		String xml = new String(Files.readAllBytes(new File(main.getMediaDir(), TITLES[0] + ".xml").toPath()), "UTF-8");
		// The fetched transcript is written back into the episode's xml; finding its first 20
		// characters right after <Detail> proves it.
		assertTrue(xml, xml.contains("<Detail>" + site.substring(0, 20))); // kept for the next time
		assertPlaying(d, TITLES[0]);
	}

	/** The transcript the stand-in site holds for a title (stubs/server/episodes.txt), as shown. */
	static String siteTranscript(String title) throws Exception {
		for (String line : Files.readAllLines(new File("stubs/server/episodes.txt").toPath())) {
			// Lines are pipe-separated, with the title between | markers; the transcript is
			// whatever follows the last pipe, rendered as HTML and returned as plain text, or null
			// when no line matches.
			if (line.contains("| " + title + " |")) {
				return Html.fromHtml(line.substring(line.lastIndexOf('|') + 1).trim()).toString();
			}
		}
		return null;
	}

	@Test
	public void backForwardAndSeekBarMovePlayback() throws Exception {
		// Jump sizes are read from these preferences as strings of seconds.
		prefs().edit().putString("PLAYBACK_SECONDS", "5").putString("PLAYFORWARD_SECONDS", "15").commit();
		download(true, TITLES);
		Detail d = openLocal(TITLES[0]);
		// Twenty seconds of playback leave room for a back jump without reaching zero.
		idleFor(20000);
		int at = Detail.player.getCurrentPosition();
		// The expected positions land one second short of each plain jump: Forward 15 s gives
		// at+14000, then Back 5 s gives at+8000.
		assertEquals(at + 15000 - 1000, press(d, "Forward"));
		assertEquals(at + 14000 - 5000 - 1000, press(d, "Back"));
		SeekBar bar = Detail.playProgress;
		// Calls the listener directly as a user drag (fromUser true) to 12000 ms.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 12000, true);
		idle();
		assertEquals(12000, Detail.player.getCurrentPosition());
		// From 12000 a Back press lands at 6000, again one second beyond the 5 s setting.
		assertEquals(6000, press(d, "Back"));
		assertTrue(Detail.player.isPlaying());
	}

	@Test
	public void previousAndNextSkipMissingFiles() throws Exception {
		download(true, TITLES);
		Detail d = openLocal(TITLES[0]);
		// Deleting the middle mp3 leaves its xml in place, so that episode has no audio to play.
		new File(main.getMediaDir(), TITLES[1] + ".mp3").delete();
		press(d, "Next");
		assertPlaying(d, TITLES[2]);
		assertEquals("Transcript of " + TITLES[2], text(d, R.id.detail));
		press(d, "Previous");
		assertPlaying(d, TITLES[0]);
		// Previous from the first episode wraps round to the last one.
		press(d, "Previous");
		assertPlaying(d, TITLES[2]);
	}

	@Test
	public void abRepeatMarksLoopsAndClears() throws Exception {
		download(true, TITLES);
		Detail d = openLocal(TITLES[0]);
		// Idles just enough to reach 5000 ms, whatever position playback had when the screen
		// opened.
		idleFor(5000 - Detail.player.getCurrentPosition());
		// The first press marks A at the current time; the icon then shows b, the mark the next
		// press sets.
		press(d, "Repeat");
		assertEquals("0:05-", text(d, R.id.repeatTime));
		assertEquals(R.drawable.b, icon(d, R.id.playRepeat));
		idleFor(5000);
		// The second press marks B at 0:10 and arms the loop, shown by the ab icon.
		press(d, "Repeat");
		assertEquals("0:05-0:10", text(d, R.id.repeatTime));
		assertEquals(R.drawable.ab, icon(d, R.id.playRepeat));
		idleFor(2000);
		// Passing B must send playback back to A, so the position drops below 10000 but stays at
		// least 5000.
		AppStarter.idleUntil(() -> Detail.player.getCurrentPosition() < 10000);
		assertTrue(Detail.player.getCurrentPosition() >= 5000);
		// A third press clears both marks and returns the icon to a.
		press(d, "Repeat");
		assertEquals("", text(d, R.id.repeatTime));
		assertEquals(R.drawable.a, icon(d, R.id.playRepeat));
		idleFor(8000);
		Thread.sleep(1500);
		idle();
		// A position beyond 13000 ms shows playback went past the old B without jumping back.
		assertTrue(Detail.player.getCurrentPosition() > 13000);
	}

	@Test
	public void speedSpinnerSetsAndRemembersSpeed() throws Exception {
		download(true, TITLES);
		Detail d = openLocal(TITLES[0]);
		assertEquals(Float.valueOf(1.0f), SpeedShadow.speeds.get(SpeedShadow.speeds.size() - 1));
		Spinner speed = (Spinner) d.findViewById(R.id.changeSpeed);
		// Entry 4 of the spinner is the 1.5 speed, which is stored as the PLAY_SPEED float.
		speed.setSelection(4);
		idle();
		assertEquals("1.5", speed.getSelectedItem());
		assertEquals(1.5f, prefs().getFloat("PLAY_SPEED", 0), 0);
		assertEquals(Float.valueOf(1.5f), SpeedShadow.speeds.get(SpeedShadow.speeds.size() - 1));
		// Cleared so the next assertion proves the new episode received the speed again, rather
		// than reading the old entry.
		SpeedShadow.speeds.clear();
		press(d, "Next");
		assertPlaying(d, TITLES[1]);
		assertEquals(Float.valueOf(1.5f), SpeedShadow.speeds.get(SpeedShadow.speeds.size() - 1));

		SpeedShadow.speeds.clear();
		// Opens a row again through the still-running MainActivity; the spinner and player must
		// restore 1.5 from the preference.
		Detail again = openLocal(TITLES[2]);
		assertPlaying(again, TITLES[2]);
		assertEquals("1.5", ((Spinner) again.findViewById(R.id.changeSpeed)).getSelectedItem());
		assertEquals(Float.valueOf(1.5f), SpeedShadow.speeds.get(SpeedShadow.speeds.size() - 1));
	}

	@Test
	public void endOfEpisodePlaysNextOrRepeatsOne() throws Exception {
		download(true, TITLES);
		Detail d = openLocal(TITLES[0]);
		// Idling a full LENGTH runs the first episode to its end, after which the next one starts
		// near zero.
		idleFor(LENGTH);
		assertPlaying(d, TITLES[1]);
		assertTrue(Detail.player.getCurrentPosition() < 1000);

		shadowOf(d).clickMenuItem(R.id.action_repeat_mode);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((RadioButton) dialog.findViewById(R.id.repeatOne)).setChecked(true);
		// Confirms the repeat-mode dialog with repeat one checked.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// 59 s later the same episode is near its end, above 58000 ms.
		idleFor(LENGTH - 1000);
		assertTrue(Detail.player.getCurrentPosition() > LENGTH - 2000);
		idleFor(2000);
		assertPlaying(d, TITLES[1]);
		// Two more seconds cross the end; the title is unchanged and the position is back under
		// 2000, so the episode restarted instead of advancing.
		assertTrue(Detail.player.getCurrentPosition() < 2000);
	}
}
