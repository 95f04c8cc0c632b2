package unnamed;

import android.preference.Preference;

import com.torsario.myeslpod.activity.Settings;

/**
 * Shows each new playback value in the preference's popup summary through the settings screen's
 * updater, then accepts the change.
 */
public class PlaybackPreferenceListener implements Preference.OnPreferenceChangeListener {
    final Settings settings;

    public PlaybackPreferenceListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        Settings.updatePopupSummary(settings, pref, newValue);
        return true;
    }
}
