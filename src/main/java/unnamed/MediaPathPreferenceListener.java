/*
 * Handles the choice of media storage location. The chosen label becomes the list's summary, and
 * the free-text MEDIA_PATH preference is enabled only for the custom choice. For the internal or
 * external choice, the matching storage directory is committed to MEDIA_PATH at once. The text
 * preference and its summary are then refreshed to the resulting path.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.torsario.myeslpod.activity.Settings;

public class MediaPathPreferenceListener implements Preference.OnPreferenceChangeListener {
    final Settings settings;


    private final SharedPreferences preferences;

    public MediaPathPreferenceListener(Settings settings, SharedPreferences prefs) {
        this.settings = settings;
        this.preferences = prefs;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        String value = (String) newValue;
        int index = ((ListPreference) pref).findIndexOfValue(value);
        Settings.updatePopupSummary(settings, pref, ((ListPreference) pref).getEntries()[index]);

        EditTextPreference editPreference = (EditTextPreference) settings.findPreference("MEDIA_PATH");
        // For the custom choice this is the path shown: the saved path, or the internal storage
        // directory if none is saved.
        String path = preferences.getString("MEDIA_PATH", App.getStorageDir());
        if ("MEDIA_PATH_CUSTOM".equals(value)) {
            editPreference.setEnabled(true);
        } else {
            SharedPreferences.Editor editor = preferences.edit();

            editPreference.setEnabled(false);
            if ("MEDIA_PATH_INT".equals(value)) {
                path = App.getStorageDir();
            } else if ("MEDIA_PATH_EXT".equals(value)) {
                path = App.getSecondaryStorageDir();
            }
            // For a choice other than the three handled here, path keeps its saved value and is
            // written back unchanged.
            editor.putString("MEDIA_PATH", path);
            editor.commit();
        }

        editPreference.setText(path);
        Settings.updateEditSummary(settings, editPreference, path);

        return true;
    }
}
