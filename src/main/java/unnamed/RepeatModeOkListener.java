/*
 * Writes the repeat mode chosen in the dialog's radio buttons to the REPEAT_MODE preference when
 * OK is pressed.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.RadioButton;

class RepeatModeOkListener implements DialogInterface.OnClickListener {
	final RepeatModeDialog owner;
	private final RadioButton allButton;
	private final RadioButton oneButton;
	private final SharedPreferences prefs;

	RepeatModeOkListener(RepeatModeDialog repeatModeDialog, RadioButton allRadio, RadioButton oneRadio, SharedPreferences preferences) {
		owner = repeatModeDialog;
		allButton = allRadio;
		oneButton = oneRadio;
		prefs = preferences;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Stays empty if neither button is checked, and RepeatModeDialog reads an empty value as
		// repeat-all.
		String repeatMode = "";

		if (allButton.isChecked() == true) {
			repeatMode = "REPEAT_ALL";
		} else if (oneButton.isChecked() == true) {
			repeatMode = "REPEAT_ONE";
		}

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("REPEAT_MODE", repeatMode);
		// commit writes synchronously, so the value is stored before the click handler returns.
		editor.commit();
	}
}
