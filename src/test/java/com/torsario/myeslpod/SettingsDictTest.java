/*
 * Checks that the dictionary list in Settings follows the apps the package manager reports, and
 * what happens to a saved choice once its app is removed. The three dictionary activities are
 * added to the package manager before the app starts. The choice is made through the real list row
 * and dialog, then read back from the default shared preferences along with whether LANGUAGE is
 * enabled.
 */
package com.torsario.myeslpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.torsario.myeslpod.activity.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings, DICT: the dictionary used for a selected word. */
@RunWith(FreshAppRunner.class)
public class SettingsDictTest {
	/**
	 * Kept in a field so that tearDown can still call markRestarting when an assertion fails
	 * partway through the test.
	 */
	private MainActivity main;

	@After
	public void tearDown() {
		if (main != null) {
			main.markRestarting();
		}
	}

	@Test
	public void dictionaryListOffersGoogleTranslateAndInstalledAppsAndARemovedChoiceFallsBack() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// Each entry is a package and an activity class. The list is expected to show them in the
		// order they are added here, after the built-in first entry.
		shadowOf(pm).addActivityIfNotPresent(new ComponentName("com.socialnmobile.colordict", "com.socialnmobile.colordict.activity.Main"));
		shadowOf(pm).addActivityIfNotPresent(new ComponentName("cn.ssdl.bluedict", "cn.ssdl.main.MainActivity"));
		shadowOf(pm).addActivityIfNotPresent(new ComponentName("bingdic.android.activity", "bingdic.android.activity.ResultPageActivity"));
		main = new AppStarter().start();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);

		Settings settings = openSettings();
		ListPreference dict = (ListPreference) settings.findPreference("DICT");
		assertEquals(Arrays.asList("Google Translate", "ColorDict", "BlueDict", "BingDict"), entries(dict));
		assertTrue(settings.findPreference("LANGUAGE").isEnabled());
		choose(settings, dict, "ColorDict");
		assertEquals("ColorDict", prefs.getString("DICT", null));
		// Choosing an installed dictionary app disables LANGUAGE, and falling back to the first
		// entry enables it again.
		assertFalse(settings.findPreference("LANGUAGE").isEnabled());
		settings.finish();

		// Once the chosen app's package is removed, reopening Settings drops its entry and
		// rewrites the stored value to the first entry. The ListPreference and the preferences
		// file must both agree on that value.
		shadowOf(pm).removePackage("com.socialnmobile.colordict");
		settings = openSettings();
		dict = (ListPreference) settings.findPreference("DICT");
		assertEquals(Arrays.asList("Google Translate", "BlueDict", "BingDict"), entries(dict));
		assertEquals("Google Translate", prefs.getString("DICT", null));
		assertEquals("Google Translate", dict.getValue());
		assertTrue(settings.findPreference("LANGUAGE").isEnabled());
	}

	private Settings openSettings() {
		shadowOf(main).clickMenuItem(R.id.action_settings);
		return AppStarter.open(Settings.class);
	}

	private static List<String> entries(ListPreference pref) {
		List<String> names = new ArrayList<>();
		for (CharSequence entry : pref.getEntries()) {
			names.add(entry.toString());
		}
		return names;
	}

	/** Taps the preference in the settings list, then the entry in its dialog. */
	private static void choose(Settings settings, ListPreference pref, String entry) {
		ListView list = settings.getListView();
		int position = 0;
		// Compares identity until the row holds the preference itself. If the preference is not in
		// the list, getItem eventually runs past the end and throws.
		while (list.getAdapter().getItem(position) != pref) {
			position++;
		}
		shadowOf(list).performItemClick(position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The entry text is turned into its index in getEntries, which is also the item's position
		// in the dialog.
		shadowOf(dialog).clickOnItem(entries(pref).indexOf(entry));
		shadowOf(Looper.getMainLooper()).idle();
		// ListPreference closes its dialog through a runnable posted to the dialog's decor view,
		// which Robolectric leaves unattached: close it as that runnable would.
		if (dialog.isShowing()) {
			dialog.dismiss();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
