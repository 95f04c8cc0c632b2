package unnamed;

import android.preference.Preference;

import com.torsario.myeslpod.activity.Settings;

/**
 * Reacts to a theme choice: only a real change is reported to analytics and restarts the app.
 */
public class ThemePreferenceListener implements Preference.OnPreferenceChangeListener {
    final Settings settings;

    public ThemePreferenceListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        // Compares against the value still stored, or "Light" when none is set. Choosing the
        // current theme again does nothing, but the change is still accepted.
        if (!pref.getSharedPreferences().getString("THEME", "Light").equals(newValue)) {
            AnalyticsReporter.sendSimple(App.getMainActivity(), "THEME", (String) newValue);
            Settings.triggerRestart(settings);
        }
        return true;
    }
}
