/*
 * Shows the chosen translator's label as the summary. The LANGUAGE preference is enabled only when
 * that label equals the one tested here and is disabled for any other.
 */
package unnamed;

import android.preference.ListPreference;
import android.preference.Preference;

import com.torsario.myeslpod.activity.Settings;

public class TranslatorPreferenceListener implements Preference.OnPreferenceChangeListener {
    final Settings settings;

    public TranslatorPreferenceListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        // newValue must be one of the list's values. Its index picks the matching label from the
        // entries array.
        int index = ((ListPreference) pref).findIndexOfValue((String) newValue);
        Settings.updatePopupSummary(settings, pref, ((ListPreference) pref).getEntries()[index]);
        if ("Google Translate".equals(((ListPreference) pref).getEntries()[index].toString())) {
            settings.findPreference("LANGUAGE").setEnabled(true);
        } else {
            settings.findPreference("LANGUAGE").setEnabled(false);
        }
        return true;
    }
}
