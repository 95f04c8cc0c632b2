package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.torsario.myeslpod.R;

import java.util.Arrays;
import java.util.Locale;

// Applies the interface language chosen in the LOCALE preference to an activity before inflation.
public class ActivityHelper {

	public static void prepare(Activity activity) {
		// The stored value is the entry label, not the locale tag.
		String label = PreferenceManager.getDefaultSharedPreferences(activity).getString("LOCALE", "Default");
		Resources res = activity.getResources();
		Locale locale = Resources.getSystem().getConfiguration().locale;
		// Index 0 is "Default"; the systemLang label is not among the entries, so it gives -1.
		int index = Arrays.asList(res.getStringArray(R.array.locale_entries)).indexOf(label);
		if (index > 0) {
			String[] tag = res.getStringArray(R.array.locale_values)[index].split("-");
			locale = tag.length > 1 ? new Locale(tag[0], tag[1]) : new Locale(tag[0]);
		}
		Configuration conf = new Configuration(res.getConfiguration());
		conf.locale = locale;
		res.updateConfiguration(conf, res.getDisplayMetrics());
	}
}
