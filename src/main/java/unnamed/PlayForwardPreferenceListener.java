package unnamed;

import android.preference.Preference;

import com.torsario.myeslpod.activity.Settings;

/**
 * Shows each new play-forward value in the preference's popup summary through the settings
 * screen's updater, then accepts the change.
 */
public class PlayForwardPreferenceListener implements Preference.OnPreferenceChangeListener {
    final Settings settings;

    public PlayForwardPreferenceListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Settings.updatePopupSummary(settings, preference, newValue);
        return true;
    }
}
