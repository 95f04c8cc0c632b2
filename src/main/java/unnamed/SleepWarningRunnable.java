/*
 * Shows a long toast warning that the app is about to exit, with the owner's warningTime of 5
 * seconds placed between the two string resources.
 */
package unnamed;

import android.widget.Toast;

import com.torsario.myeslpod.R;

class SleepWarningRunnable implements Runnable {
	final SleepModeDialog owner;

	SleepWarningRunnable(SleepModeDialog sleepModeDialog) {
		owner = sleepModeDialog;
	}

	@Override
	public void run() {
		// Builds prefix, warning time, suffix.
		StringBuffer sb = new StringBuffer();

		sb.append(App.mainActivity.getString(R.string.sleepExitPref)).append(owner.warningTime).append(App.mainActivity.getString(R.string.sleepExitSuffix));

		Toast.makeText(App.mainActivity, sb, Toast.LENGTH_LONG).show();
	}
}
