/*
 * Counts down once per second on its own thread. Each second it posts the remaining seconds for
 * display, and at warningTime seconds left it also posts the warning toast. After the last second
 * it posts the finish runnable that exits the app. An interrupt, whether seen at the top of a pass
 * or during sleep, ends the thread without posting onFinish.
 */
package unnamed;

class SleepTimerThread extends Thread {
	final SleepModeDialog owner;
	private int secondsLeft;

	SleepTimerThread(SleepModeDialog sleepModeDialog, int minutes) {
		owner = sleepModeDialog;

		// Stored in seconds, so 30 minutes gives 1800 passes of the loop.
		secondsLeft = minutes * 60;
	}

	@Override
	public void run() {
		for (int i = secondsLeft; i > 0; i--) {
			// 被取消时直接结束，不退出程序
			if (isInterrupted() == true) {
				return;
			}

			if (i == owner.warningTime) {
				App.mainActivity.getHandler().post(owner.onWarning);
			}

			App.mainActivity.getHandler().post(new SleepCountdownRunnable(owner, i));
			try {
				sleep(1000);
			} catch (InterruptedException err) {
				return;
			}
		}

		App.mainActivity.getHandler().post(owner.onFinish);
	}
}
