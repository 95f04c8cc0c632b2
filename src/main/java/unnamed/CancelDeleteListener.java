/*
 * Negative-button handler for the delete-selected dialog. Its empty onClick leaves the selection
 * and the files as they were.
 */
package unnamed;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
	final DownloadFragment fragment;
	
	CancelDeleteListener(DownloadFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onClick(DialogInterface dialog, int which) {}
}
