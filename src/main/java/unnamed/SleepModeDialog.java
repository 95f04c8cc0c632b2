/*
 * Acts as a toggle for the sleep timer. Constructing it while the static timer thread is alive
 * cancels that timer; otherwise it shows a dialog asking for minutes. The static sleepThread and
 * cancelled fields are shared by every instance and by the OK listener, the timer thread and the
 * countdown runnables, which check cancelled before updating the menu title. Each instance
 * supplies the warning and finish runnables that the timer thread posts to the main activity's
 * handler.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torsario.myeslpod.R;

class SleepModeDialog {
	static SleepTimerThread sleepThread;
	// 倒计时是否停止
	static boolean cancelled = false;
	// Set up the warning time (in seconds)
	final int warningTime = 5;

	/**
	 * Posted by SleepTimerThread after the last second; it exits the app.
	 */
	Runnable onFinish = new SleepFinishRunnable(this);

	/**
	 * Posted once, when the countdown reaches warningTime seconds left.
	 */
	Runnable onWarning = new SleepWarningRunnable(this);

	SleepModeDialog(Activity activity) {
		View view = activity.getLayoutInflater()
				.inflate(R.layout.sleep_mode, null);

		if (sleepThread != null && sleepThread.isAlive()) {
			// Set before interrupting so that countdown updates already queued on the handler no
			// longer overwrite the restored menu title.
			cancelled = true;
			sleepThread.interrupt();

			Toast.makeText(App.mainActivity, activity.getString(R.string.cancelSleep), Toast.LENGTH_LONG).show();

			App.updateSleepMenuTitle(new StringBuffer(activity.getString(R.string.sleepMode)));
		} else {
			EditText sleepTimeInput = (EditText) view
					.findViewById(R.id.sleepTime);

			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(activity);
			// Defaults to 30 minutes when no time has been saved; the OK listener stores each
			// accepted value under this key.
			int storedTime = prefs.getInt("SLEEP_TIME", 30);
			sleepTimeInput.setText(String.valueOf(storedTime));

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.sleepTitle);
			builder.setView(view);
			builder.setCancelable(false);
			builder.setPositiveButton(android.R.string.ok, new SleepTimeOkListener(SleepModeDialog.this, sleepTimeInput, prefs));
			builder.setNegativeButton(android.R.string.cancel, new SleepCancelListener(SleepModeDialog.this));
			// Created before show so the focus listener can hold the dialog and reach its window.
			Dialog dialog = builder.create();
			sleepTimeInput.setOnFocusChangeListener(new SleepTimeFocusListener(SleepModeDialog.this, dialog));
			dialog.show();
		}
	}
}
