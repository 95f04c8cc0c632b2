/*
 * Accepts every change to its preference and shows a long toast with the restart message. Unlike
 * the theme and locale listeners, it does not trigger a restart itself.
 */
package unnamed;

import android.preference.Preference;
import android.widget.Toast;

import com.torsario.myeslpod.R;
import com.torsario.myeslpod.activity.Settings;

public class RestartToastListener implements Preference.OnPreferenceChangeListener {
    final Settings settings;

    public RestartToastListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        Toast.makeText(settings, settings.getString(R.string.restartMyEslPod), Toast.LENGTH_LONG).show();
        return true;
    }
}
