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
		// Builds prefix, 5, suffix. The 5 has to match the i == 5 check in SleepTimerThread.
		StringBuffer sb = new StringBuffer();

		// 5: the warning time in seconds
		sb.append(App.mainActivity.getString(R.string.sleepExitPref)).append(5).append(App.mainActivity.getString(R.string.sleepExitSuffix));

		Toast.makeText(App.mainActivity, sb, Toast.LENGTH_LONG).show();
	}
}
