/*
 * Builds the preference screen from R.xml.settings; each init method then looks up one preference
 * by key, writes its summary as the current value or entry label followed by a hint string, and
 * attaches a change listener. The static updateEditSummary, updatePopupSummary and triggerRestart
 * give other classes access to the private summary setters and the restart path. A restart raises
 * the static restartPending flag, finishes every tracked activity and relaunches the main
 * activity's intent through MainService; the next Settings onCreate lowers the flag again. The
 * screen registers with App on create and unregisters on destroy, and each stop asks the main
 * activity to refresh its media path.
 */
package com.torsario.myeslpod.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

import com.torsario.myeslpod.MainService;
import com.torsario.myeslpod.R;

import java.util.LinkedHashSet;
import java.util.Set;

import unnamed.ActivityHelper;
import unnamed.AnalyticsReporter;
import unnamed.App;
import unnamed.BufferingPreferenceListener;
import unnamed.DictionaryLoader;
import unnamed.ListPreferenceChangeListener;
import unnamed.LocalePreferenceListener;
import unnamed.MaxThreadsPreferenceListener;
import unnamed.MediaPathEditPreferenceListener;
import unnamed.MediaPathPreferenceListener;
import unnamed.PlayForwardPreferenceListener;
import unnamed.PlaybackPreferenceListener;
import unnamed.PlayerNotification;
import unnamed.RestartToastListener;
import unnamed.ThemeHelper;
import unnamed.ThemePreferenceListener;
import unnamed.TranslatorPreferenceListener;

public class Settings extends PreferenceActivity {
	private static boolean restartPending = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A new Settings instance lowers the flag raised by restartMainActivity, so
		// isRestartPending reads true only between a restart request and the next Settings
		// creation.
		if (isRestartPending())
			setRestartPending(false);
		// Theme and helper setup come before super.onCreate and before the preferences are
		// inflated, so the inflated screen picks them up.
		setTheme(ThemeHelper.getThemeStyle());
		ActivityHelper.prepare(this);
		setTitle(R.string.settings);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);

		// Each init call depends on addPreferencesFromResource having run; before that,
		// findPreference would return null.
		initPlaybackPreference();
		initPlayForwardPreference();
		initMaxThreadsPreference();
		initBufferingPreference();
		initMediaPathTypePreference();
		initMediaPathEditPreference();
		initThemePreference();
		initDictPreference();
		initLanguagePreference();
		initLocalePreference();
		bindPlaySpeedPreference();

		App.rememberActivity(this);
	}

	private void bindPlaySpeedPreference() {
		SwitchPreference pref = (SwitchPreference)findPreference("CHANGE_PLAY_SPEED");
		pref.setOnPreferenceChangeListener(new RestartToastListener(this));
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void initMediaPathTypePreference() {
		// Insertion-ordered sets keep each label paired with its value by position, which holds
		// only while all labels are distinct.
		Set<String> entries = new LinkedHashSet<String>();
		Set<String> entryValues = new LinkedHashSet<String>();
		entries.add(getString(R.string.internalStorage));
		entryValues.add("MEDIA_PATH_INT");
		// The external storage option appears only on KitKat or later and only when more than one
		// external files directory exists, such as primary storage plus a removable card.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		if (getExternalFilesDirs(null).length > 1) {
			entries.add(getString(R.string.externalStorage));
			entryValues.add("MEDIA_PATH_EXT");
		}
		}
		entries.add(getString(R.string.customPath));
		entryValues.add("MEDIA_PATH_CUSTOM");
		ListPreference pref = (ListPreference)findPreference("MEDIA_PATH_TYPE");
		pref.setEntries(entries.toArray(new String[entries.size()]));
		pref.setEntryValues(entryValues.toArray(new String[entryValues.size()]));
		setPopupSummary(pref, pref.getEntry());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		pref.setOnPreferenceChangeListener(new MediaPathPreferenceListener(this, prefs));
		
		// MEDIA_PATH is editable only for the custom type; with no stored value its enabled state
		// stays as the XML defines it.
		String mediaPathType = pref.getValue();
		if (mediaPathType != null) {
			if ("MEDIA_PATH_CUSTOM".equals(mediaPathType))
				findPreference("MEDIA_PATH").setEnabled(true);
			else 
				findPreference("MEDIA_PATH").setEnabled(false);
		}
	}

	/**
	 * Register a listener on the language (locale) preference and update
	 * the text with the current selection
	 */
	private void initLocalePreference() {
		ListPreference languagePref = (ListPreference)findPreference("LOCALE");

		Set<String> localeEntries = new LinkedHashSet<String>();
		Set<String> localeEntryValues = new LinkedHashSet<String>();
		// The entry whose value is "Default" is shown as the localized system-language text, and
		// every new entry value is taken from the original entry label, not the original value.
		for (int i = 0; i < languagePref.getEntries().length; ++i) {
			if (languagePref.getEntryValues()[i].equals("Default"))
				localeEntries.add(getString(R.string.systemLang));
			else
				localeEntries.add((String)languagePref.getEntries()[i]);
			localeEntryValues.add((String)languagePref.getEntries()[i]);
		}
		languagePref.setEntries(localeEntries.toArray(new String[localeEntries.size()]));
		languagePref.setEntryValues(localeEntryValues.toArray(new String[localeEntryValues.size()]));
		String language = (String)languagePref.getEntry();
		// A current entry of "Default" is replaced by the localized label, and that label is saved
		// as the preference value.
		if (language.equals("Default")) {
			language = getString(R.string.systemLang);
			languagePref.setValue(language);
		}
		setPopupSummary(languagePref, language);
		languagePref.setOnPreferenceChangeListener(new LocalePreferenceListener(this));
	}

	private void initLanguagePreference() {
		ListPreference pref = (ListPreference)findPreference("LANGUAGE");
		setPopupSummary(pref, pref.getEntry());
		pref.setOnPreferenceChangeListener(new ListPreferenceChangeListener(this));
	}

	private void initThemePreference() {
		ListPreference pref = (ListPreference)findPreference("THEME");
		setThemeSummary(pref, pref.getValue());
		pref.setOnPreferenceChangeListener(new ThemePreferenceListener(this));
	}

	private void initDictPreference() {
		ListPreference pref = (ListPreference)findPreference("DICT");
		DictionaryLoader.populateEntries(this, pref);
		
		setPopupSummary(pref, pref.getEntry());
		pref.setOnPreferenceChangeListener(new TranslatorPreferenceListener(this));
		// LANGUAGE is enabled only when the selected dictionary's label is exactly "Google
		// Translate".
		if ("Google Translate".equals(pref.getEntry().toString()))
			findPreference("LANGUAGE").setEnabled(true);
		else
			findPreference("LANGUAGE").setEnabled(false);
	}

	private void initMediaPathEditPreference() {
		EditTextPreference pref = (EditTextPreference)findPreference("MEDIA_PATH");
		setEditSummary(pref, pref.getText());
		pref.setOnPreferenceChangeListener(new MediaPathEditPreferenceListener(this));
	}

	private void initMaxThreadsPreference() {
		ListPreference pref = (ListPreference)findPreference("MAX_THREADS");
		setPopupSummary(pref, pref.getValue());
		pref.setOnPreferenceChangeListener(new MaxThreadsPreferenceListener(this));
	}

	private void initBufferingPreference() {
		ListPreference pref = (ListPreference)findPreference("MAX_BUFFERING_EPISODES");
		setPopupSummary(pref, pref.getValue());
		pref.setOnPreferenceChangeListener(new BufferingPreferenceListener(this));
	}
	
	private void initPlaybackPreference() {
		ListPreference pref = (ListPreference)findPreference("PLAYBACK_SECONDS");
		setPopupSummary(pref, pref.getValue());
		pref.setOnPreferenceChangeListener(new PlaybackPreferenceListener(this));
	}

	private void initPlayForwardPreference() {
		ListPreference pref = (ListPreference)findPreference("PLAYFORWARD_SECONDS");
		setPopupSummary(pref, pref.getValue());
		pref.setOnPreferenceChangeListener(new PlayForwardPreferenceListener(this));
	}

	/**
	 * The flag is raised first and the main activity is marked as restarting before all activities
	 * finish; the relaunch then starts from the MainService instance rather than from this
	 * finishing activity.
	 */
	private void restartMainActivity() {
		setRestartPending(true);
		Intent mainIntent = App.getMainActivity().getIntent();
		App.getMainActivity().markRestarting();
		App.finishAllActivities();
		MainService.getInstance().startActivity(mainIntent);
	}

	/**
	 * Summary text is the value followed by the click-to-edit hint; a null value is appended as
	 * the text "null".
	 */
	private void setEditSummary(Preference pref, Object value) {
		StringBuffer sb = new StringBuffer();
		sb.append(value).append(getString(R.string.clickToEdit));
		pref.setSummary(sb);
	}

	public static void updateEditSummary(Settings activity, Preference pref, Object value) {
		activity.setEditSummary(pref, value);
	}

	private void setPopupSummary(Preference pref, Object value) {
		StringBuffer sb = new StringBuffer();
		sb.append(value).append(getString(R.string.clickToPopup));
		pref.setSummary(sb);
	}

	public static void updatePopupSummary(Settings activity, Preference pref, Object value) {
		activity.setPopupSummary(pref, value);
	}

	/**
	 * Uses the same hint as the popup summary but is given the raw theme value, not the entry
	 * label.
	 */
	private void setThemeSummary(Preference pref, Object value) {
		StringBuffer sb = new StringBuffer();
		sb.append(value).append(getString(R.string.clickToPopup));
		pref.setSummary(sb);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.forgetActivity(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Notification and analytics registration repeat on every start; onStop undoes the
		// analytics registration.
		PlayerNotification.showMainNotification(this);
		AnalyticsReporter.registerActivity(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Runs on each stop, so a media path changed here reaches the main activity as soon as
		// settings leaves the foreground.
		App.getMainActivity().refreshMediaPath();
		AnalyticsReporter.unregisterActivity(this);
	}

	public static void triggerRestart(Settings settings) {
		settings.restartMainActivity();
	}

	/**
	 * Static, so the flag is shared by every Settings instance and survives the finishing of all
	 * activities during a restart.
	 */
	public static void setRestartPending(boolean pending) {
		restartPending = pending;
	}
	
	public static boolean isRestartPending() {
		return restartPending;
	}

}
