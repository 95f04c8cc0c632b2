/*
 * Reacts to a language choice: only a real change is reported to analytics and restarts the app.
 */
package unnamed;

import android.preference.Preference;

import com.torsario.myeslpod.activity.Settings;

public class LocalePreferenceListener implements Preference.OnPreferenceChangeListener {
    final Settings settings;

    public LocalePreferenceListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        // Compares against the value still stored, or "Default" when none is set. Picking the
        // current locale again does nothing, but the change is still accepted.
        if (!pref.getSharedPreferences().getString("LOCALE", "Default").equals(newValue)) {
            AnalyticsReporter.sendSimple(App.getMainActivity(), "LOCALE", (String) newValue);
            Settings.triggerRestart(settings);
        }
        return true;
    }
}
