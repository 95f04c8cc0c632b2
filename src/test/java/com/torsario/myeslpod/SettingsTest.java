/*
 * Drives Settings the way a user does, starting from the main menu, and checks stored preferences,
 * summaries and the main screen afterwards. The helpers build on each other: click finds a
 * preference's row in the list adapter and clicks it, choose picks an item in the dialog that
 * opens, and enterPath types into MEDIA_PATH's edit dialog and confirms. leave runs Back followed
 * by pause, stop and destroy, and after it the tests look at the main screen's lists and media
 * directory. Theme and language changes finish both screens, so those tests pick up the relaunched
 * screens with AppStarter.open.
 */
package com.torsario.myeslpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torsario.myeslpod.activity.Settings;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings reached from the main menu: summaries, media path, leaving Settings, theme and language restarts. */
@RunWith(FreshAppRunner.class)
@Config(shadows = ShadowPackageMonitor.class)
public class SettingsTest {

	@Test
	public void eachListPreferenceShowsItsNewValueInItsSummary() throws Exception {
		MainActivity main = new AppStarter().start();
		Settings settings = openSettings(main).get();
		// Every list is set to index 3, so each of them needs at least four entries or the array
		// lookups throw.
		for (String key : new String[] {"PLAYBACK_SECONDS", "PLAYFORWARD_SECONDS", "MAX_THREADS", "MAX_BUFFERING_EPISODES", "LANGUAGE"}) {
			ListPreference pref = (ListPreference) settings.findPreference(key);
			choose(settings, key, 3);
			assertEquals(key, pref.getEntryValues()[3], prefs().getString(key, null));
			// A summary is the chosen entry's text directly followed by the clickToPopup string,
			// with no separator.
			assertEquals(key, pref.getEntries()[3] + settings.getString(R.string.clickToPopup), pref.getSummary().toString());
		}
		main.markRestarting();
	}

	@Test
	public void aCustomPathBecomesEditableIsCreatedAndFallsBackToInternalStorageWhenItCannotBe() throws Exception {
		MainActivity main = new AppStarter().start();
		// The internal files directory is where the app falls back to when a custom path fails.
		String internal = main.getFilesDir().getPath();
		File created = new File(main.getCacheDir(), "custom/media");
		ActivityController<Settings> settings = openSettings(main);
		// MEDIA_PATH starts disabled; choosing the custom path type enables it.
		assertFalse(settings.get().findPreference("MEDIA_PATH").isEnabled());
		chooseCustomPath(settings.get(), created);
		leave(settings);
		assertTrue(created.isDirectory());
		assertEquals(created.getPath(), main.getMediaDir().getPath());

		// A regular file is used as the parent, so no directory can be created under it. That is
		// what triggers the fallback to internal storage.
		File aFile = new File(main.getCacheDir(), "a-file");
		assertTrue(aFile.createNewFile());
		settings = openSettings(main);
		assertTrue(settings.get().findPreference("MEDIA_PATH").isEnabled());
		enterPath(settings.get(), new File(aFile, "media"));
		leave(settings);
		// The toast is the mkdirFailedUseIntStorage text, one space, then the internal path. Both
		// the path type and the path are reset afterwards.
		assertTrue(ShadowToast.showedToast(main.getString(R.string.mkdirFailedUseIntStorage) + " " + internal));
		assertEquals("MEDIA_PATH_INT", prefs().getString("MEDIA_PATH_TYPE", null));
		assertEquals(internal, prefs().getString("MEDIA_PATH", null));
		assertEquals(internal, main.getMediaDir().getPath());
		main.markRestarting();
	}

	@Test
	public void leavingSettingsAppliesTheNewPathWifiPolicyAndThreadCountToTheLists() throws Exception {
		MainActivity main = new AppStarter().start();
		File custom = new File(main.getCacheDir(), "sdcard");
		// The cache directory is made first so that queue can write its description files into it.
		new File(custom, "cache").mkdirs();
		// An mp3 file with no description file in cache/ is expected to show in the Local list.
		assertTrue(new File(custom, "ESL Podcast 1 - Introduction.mp3").createNewFile());
		queue(custom, "ESL Podcast 2 - Ordering Coffee", 1002);
		queue(custom, "ESL Podcast 3 - Asking for Directions", 1003);
		ActivityController<Settings> settings = openSettings(main);
		// Clicking this switch allows downloads off Wi-Fi, which the downloading icon below
		// depends on.
		click(settings.get(), "DOWNLOAD_WITHOUT_WIFI");
		// Entry 0 of MAX_THREADS; the icons checked below expect it to allow a single download at
		// a time.
		choose(settings.get(), "MAX_THREADS", 0);
		chooseCustomPath(settings.get(), custom);
		// Index 2 is the third tab, Download.
		main.getActionBar().setSelectedNavigationItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		leave(settings);

		ListView local = (ListView) main.findViewById(R.id.localList);
		assertEquals(List.of("ESL Podcast 1 - Introduction"), AppStarter.rows(local));
		ListView downloads = (ListView) main.findViewById(R.id.downloadList);
		// Compared as a set because the order of the two queued rows is not asserted.
		assertEquals(Set.of("ESL Podcast 2 - Ordering Coffee", "ESL Podcast 3 - Asking for Directions"), new HashSet<>(AppStarter.rows(downloads)));
		// One download at a time, although off Wi-Fi: the second waits.
		assertEquals(R.drawable.downloading, icon(downloads, 0));
		assertEquals(R.drawable.waiting, icon(downloads, 1));
		// Waits until both queued downloads have finished and moved to Local, which gives 1
		// existing row plus 2 new ones, 3 in all.
		AppStarter.idleUntil(() -> AppStarter.rows(local).size() == 3);
		// Above 1 MiB (1,048,576 bytes), so a real file was fetched rather than an empty
		// placeholder.
		assertTrue(new File(custom, "ESL Podcast 3 - Asking for Directions.mp3").length() > 1024 * 1024);
		main.markRestarting();
	}

	@Test
	public void aNewThemeRestartsTheScreensDarkAndReopensSettings() throws Exception {
		MainActivity main = new AppStarter().start();
		Settings settings = openSettings(main).get();
		choose(settings, "THEME", 1);
		// A theme change finishes both screens. AppStarter.open then takes the activities started
		// in their place.
		assertTrue(main.isFinishing());
		assertTrue(settings.isFinishing());
		MainActivity restarted = AppStarter.open(MainActivity.class);
		Settings reopened = AppStarter.open(Settings.class);
		assertEquals(R.style.AppThemeDark, restarted.getThemeResId());
		assertEquals(R.style.AppThemeDark, reopened.getThemeResId());
		assertEquals("Dark" + reopened.getString(R.string.clickToPopup), reopened.findPreference("THEME").getSummary().toString());
		restarted.markRestarting();
	}

	@Test
	public void aNewLanguageRestartsTheScreensInItAndThePlaySpeedSwitchAsksForARestart() throws Exception {
		MainActivity main = new AppStarter().start();
		Settings settings = openSettings(main).get();
		// Switching the play speed only shows a restart toast: the switch stays off and the main
		// screen keeps running.
		click(settings, "CHANGE_PLAY_SPEED");
		assertEquals(settings.getString(R.string.restartMyEslPod), ShadowToast.getTextOfLatestToast());
		assertFalse(((SwitchPreference) settings.findPreference("CHANGE_PLAY_SPEED")).isChecked());
		assertFalse(main.isFinishing());

		// Entry 2 of LOCALE is the one expected to switch both relaunched screens to simplified
		// Chinese.
		choose(settings, "LOCALE", 2);
		assertTrue(main.isFinishing());
		MainActivity restarted = AppStarter.open(MainActivity.class);
		Settings reopened = AppStarter.open(Settings.class);
		assertEquals(Locale.SIMPLIFIED_CHINESE, restarted.getResources().getConfiguration().locale);
		assertEquals(Locale.SIMPLIFIED_CHINESE, reopened.getResources().getConfiguration().locale);
		assertEquals("简体中文" + reopened.getString(R.string.clickToPopup), reopened.findPreference("LOCALE").getSummary().toString());
		restarted.markRestarting();
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static ActivityController<Settings> openSettings(MainActivity main) {
		// Builds Settings from the intent the menu click actually started. Idling the looper
		// afterwards lets posted setup work finish before the tests touch the preferences.
		assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings));
		ActivityController<Settings> c = Robolectric.buildActivity(Settings.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	/** Back on Settings, as the user leaves it. */
	private static void leave(ActivityController<Settings> settings) {
		settings.get().onBackPressed();
		// Back comes first, then the lifecycle in Android's order, so the main screen applies the
		// changes just as it does when a user leaves Settings.
		settings.pause().stop().destroy();
	}

	/** Taps the preference's row in the Settings list. */
	private static void click(Settings settings, String key) {
		Preference pref = settings.findPreference(key);
		ListView list = settings.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == pref) {
				// The adapter builds a new row view, and it is clicked with the row's own position
				// and id.
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// Reached only when no row of the adapter holds the preference.
		fail("no row for " + key);
	}

	private static void choose(Settings settings, String key, int index) {
		click(settings, key);
		// The dialog that the row click just opened is the latest one.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void chooseCustomPath(Settings settings, File path) {
		ListPreference type = (ListPreference) settings.findPreference("MEDIA_PATH_TYPE");
		// The index is found by entry value, so this keeps working if the order of the entries
		// changes.
		choose(settings, "MEDIA_PATH_TYPE", Arrays.asList(type.getEntryValues()).indexOf("MEDIA_PATH_CUSTOM"));
		assertTrue(settings.findPreference("MEDIA_PATH").isEnabled());
		enterPath(settings, path);
	}

	private static void enterPath(Settings settings, File path) {
		click(settings, "MEDIA_PATH");
		((EditTextPreference) settings.findPreference("MEDIA_PATH")).getEditText().setText(path.getPath());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The summary is the typed path followed by clickToEdit, which shows the value was
		// accepted.
		assertEquals(path.getPath() + settings.getString(R.string.clickToEdit), settings.findPreference("MEDIA_PATH").getSummary().toString());
	}

	/** A download queued on that storage: its description file in cache/, as the download list writes it. */
	private static void queue(File media, String title, int id) throws Exception {
		// The description file is written as cache/<title>.xml under the media directory. The id
		// only goes into the file name in the URL; for example, 1002 gives ep1002.mp3.
		Files.write(new File(media, "cache/" + title + ".xml").toPath(),
				("<Episode><Mp3Url>http://www.eslpod.com/media/ep" + id + ".mp3</Mp3Url><Tags/></Episode>").getBytes("UTF-8"));
	}

	private static int icon(ListView list, int row) {
		ImageView icon = (ImageView) list.getAdapter().getView(row, null, list).findViewById(R.id.download_pause);
		// Returns the resource id the row's icon was created from, so it can be compared with
		// R.drawable values.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}
}
