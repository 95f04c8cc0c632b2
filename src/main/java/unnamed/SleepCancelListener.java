/*
 * Handles the sleep dialog's Cancel button without starting or stopping any timer; the dialog
 * button dismisses the dialog on its own.
 */
package unnamed;

import android.content.DialogInterface;

class SleepCancelListener implements DialogInterface.OnClickListener {
	final SleepModeDialog owner;

	SleepCancelListener(SleepModeDialog sleepModeDialog) {
		owner = sleepModeDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
