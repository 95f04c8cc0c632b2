/*
 * Builds the remaining-time text once at construction and, when run on the UI thread, shows it in
 * the sleep menu title unless the countdown was cancelled.
 */
package unnamed;

import com.torsario.myeslpod.R;

class SleepCountdownRunnable implements Runnable {
	final SleepModeDialog owner;
	private StringBuffer message;

	SleepCountdownRunnable(SleepModeDialog sleepModeDialog, int time) {
		owner = sleepModeDialog;

		message = new StringBuffer();

		// For 125 seconds this gives 2 and 5, so the text is sleepRemain, 2, minute, 5, second;
		// under 60 seconds the minute part is left out.
		int minutes = time / 60;
		int seconds = time % 60;

		message.append(App.mainActivity.getString(R.string.sleepRemain));
		if (minutes > 0) {
			message.append(minutes).append(App.mainActivity.getString(R.string.minute));
		}
		message.append(seconds).append(App.mainActivity.getString(R.string.second));
	}

	@Override
	public void run() {
		// Checks the static flag because countdown posts queued before a cancel still run
		// afterwards.
		if (SleepModeDialog.cancelled == false) {
			App.updateSleepMenuTitle(message);
		}
	}
}
