/*
 * Handles the positive button outside directory mode: it sends an empty path to every listener,
 * then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class ClearSelectionListener implements DialogInterface.OnClickListener {
	final FileBrowserDialog browser;

	ClearSelectionListener(FileBrowserDialog browser) {
		this.browser = browser;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		browser.dispatchSelection("");
		dialog.dismiss();
	}
}
