/*
 * Posted when the sleep countdown reaches zero; exits the app through App.exitApp on the main
 * activity.
 */
package unnamed;

class SleepFinishRunnable implements Runnable {
	final SleepModeDialog owner;

	SleepFinishRunnable(SleepModeDialog sleepModeDialog) {
		owner = sleepModeDialog;
	}

	@Override
	public void run() {
		App.exitApp(App.mainActivity);
	}
}
