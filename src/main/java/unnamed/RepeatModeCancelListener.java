/*
 * Handles the repeat-mode dialog's Cancel button by doing nothing, so the REPEAT_MODE preference
 * stays as it was; the dialog button closes the dialog on its own.
 */
package unnamed;

import android.content.DialogInterface;

class RepeatModeCancelListener implements DialogInterface.OnClickListener {
	final RepeatModeDialog owner;

	RepeatModeCancelListener(RepeatModeDialog repeatModeDialog) {
		owner = repeatModeDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
