/*
 * Each new value is passed to the settings screen's popup-summary updater, so the preference's
 * summary shows the value the user just picked.
 */
package unnamed;

import android.preference.Preference;

import com.torsario.myeslpod.activity.Settings;

public class BufferingPreferenceListener implements Preference.OnPreferenceChangeListener {
    final Settings settings;

    public BufferingPreferenceListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        Settings.updatePopupSummary(settings, pref, newValue);
        // Returning true accepts the change, so the framework stores newValue.
        return true;
    }
}
