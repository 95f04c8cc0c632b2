/*
 * Handles a row tap, where which indexes entries. A directory is relisted and a fresh dialog is
 * shown with nothing checked; a file's full path goes to every listener and the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

import java.io.File;

class ItemClickListener implements DialogInterface.OnClickListener {
	final FileBrowserDialog browser;

	ItemClickListener(FileBrowserDialog browser) {
		this.browser = browser;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String selectedItem = browser.entries[which];
		File selectedFile = browser.resolveFile(selectedItem);
		if (selectedFile.isDirectory()) {
			browser.listFiles(selectedFile);
			dialog.cancel();
			dialog.dismiss();
			browser.showDialog("");
		} else {
			browser.dispatchSelection(selectedFile.toString());
			dialog.dismiss();
		}
	}
}
