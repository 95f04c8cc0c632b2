/*
 * Handles the positive button in directory mode: it sends the directory currently listed to every
 * listener, then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class SelectDirectoryListener implements DialogInterface.OnClickListener {
	final FileBrowserDialog browser;

	SelectDirectoryListener(FileBrowserDialog browser) {
		this.browser = browser;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		browser.dispatchSelection(browser.currentDir.toString());
		dialog.dismiss();
	}
}
