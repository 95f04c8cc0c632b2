/*
 * Keeps the text-edit media path preference's summary showing the newly typed path, using the
 * settings screen's edit-summary updater. The change is always accepted.
 */
package unnamed;

import android.preference.Preference;

import com.torsario.myeslpod.activity.Settings;

public class MediaPathEditPreferenceListener implements Preference.OnPreferenceChangeListener {
    final Settings settings;

    public MediaPathEditPreferenceListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        Settings.updateEditSummary(settings, pref, newValue);
        return true;
    }
}
