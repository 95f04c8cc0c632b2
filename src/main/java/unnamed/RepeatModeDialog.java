/*
 * Builds and shows the repeat-mode dialog as soon as it is constructed, preselecting a radio
 * button from the REPEAT_MODE preference. The OK listener receives both buttons and the same
 * SharedPreferences so it can write the choice back. Cancel leaves the preference unchanged.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;

import com.torsario.myeslpod.R;

class RepeatModeDialog {
	RepeatModeDialog(Activity activity) {
		View view = activity.getLayoutInflater().inflate(R.layout.repeat_mode,
				null);

		RadioButton repeatAll = (RadioButton) view.findViewById(R.id.repeatAll);
		RadioButton repeatOne = (RadioButton) view.findViewById(R.id.repeatOne);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity);
		String storedMode;
		storedMode = prefs.getString("REPEAT_MODE", "");
		// Only "REPEAT_ONE" selects repeat-one; "REPEAT_ALL", the empty default for a missing key
		// and any unknown value all select repeat-all.
		if (storedMode.equals("REPEAT_ALL")) {
			repeatAll.setChecked(true);
		} else if (storedMode.length() == 0) {
			repeatAll.setChecked(true);
		} else if (storedMode.equals("REPEAT_ONE")) {
			repeatOne.setChecked(true);
		} else {
			repeatAll.setChecked(true);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.repeatMode);
		builder.setView(view);
		// Back presses and outside taps can't dismiss it, so the dialog closes only through OK or
		// Cancel.
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, new RepeatModeOkListener(this, repeatAll, repeatOne, prefs));
		builder.setNegativeButton(android.R.string.cancel, new RepeatModeCancelListener(this));
		builder.show();
	}
}
