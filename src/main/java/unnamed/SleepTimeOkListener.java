/*
 * Validates the minutes entered in the sleep dialog, saves them as SLEEP_TIME and starts a new
 * SleepTimerThread, interrupting any timer that is still running.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

class SleepTimeOkListener implements DialogInterface.OnClickListener {
	final SleepModeDialog owner;
	private final EditText timeInput;
	private final SharedPreferences prefs;

	SleepTimeOkListener(SleepModeDialog sleepModeDialog, EditText editText, SharedPreferences preferences) {
		owner = sleepModeDialog;
		timeInput = editText;
		prefs = preferences;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String sleepTime = timeInput.getText().toString();
		// Empty input, text that isn't an integer (minutes stays 0), and zero or negative values
		// all return without saving or starting a timer; "abc" and "-3" are both ignored.
		if (sleepTime.length() <= 0) {
			return;
		}

		int minutes = 0;
		try {
			minutes = Integer.parseInt(sleepTime);
		} catch (NumberFormatException err) {
			err.printStackTrace();
		}

		if (minutes <= 0) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("SLEEP_TIME", minutes);
		editor.commit();

		if (SleepModeDialog.sleepThread != null && SleepModeDialog.sleepThread.isAlive()) {
			// Interrupting ends the old thread's loop without posting onFinish, so only the new
			// timer can close the app.
			SleepModeDialog.sleepThread.interrupt();
		}

		// Cleared before starting so the new thread's countdown posts update the menu title even
		// after an earlier cancel.
		SleepModeDialog.cancelled = false;
		SleepModeDialog.sleepThread = new SleepTimerThread(owner, minutes);
		SleepModeDialog.sleepThread.start();
	}
}
