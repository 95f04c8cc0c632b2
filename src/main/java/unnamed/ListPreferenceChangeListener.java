/*
 * Shows a list preference's readable label as its summary instead of the stored value.
 */
package unnamed;

import android.preference.ListPreference;
import android.preference.Preference;

import com.torsario.myeslpod.activity.Settings;

public class ListPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final Settings settings;

    public ListPreferenceChangeListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        // The stored value is mapped to its index in the values array, and the entry at that index
        // is the label. newValue must be one of the list's values.
        int index = ((ListPreference) pref).findIndexOfValue((String) newValue);
        Settings.updatePopupSummary(settings, pref, ((ListPreference) pref).getEntries()[index]);
        return true;
    }
}
