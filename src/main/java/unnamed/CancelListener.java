/*
 * Handles the file browser's cancel button; the click does nothing beyond the dialog's own
 * dismissal.
 */
package unnamed;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
	final FileBrowserDialog browser;

	CancelListener(FileBrowserDialog browser) {
		this.browser = browser;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
