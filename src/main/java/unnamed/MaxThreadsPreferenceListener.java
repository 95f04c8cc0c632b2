/*
 * Shows each new thread-count value in the preference's popup summary through the settings
 * screen's updater.
 */
package unnamed;

import android.preference.Preference;

import com.torsario.myeslpod.activity.Settings;

public class MaxThreadsPreferenceListener implements Preference.OnPreferenceChangeListener {
    final Settings settings;

    public MaxThreadsPreferenceListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        Settings.updatePopupSummary(settings, pref, newValue);
        // Returning true lets the framework store the new value.
        return true;
    }
}
