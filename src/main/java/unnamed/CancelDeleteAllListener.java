/*
 * Negative-button handler for the delete-all dialog. Its onClick is empty, so cancelling changes
 * no downloads or mode.
 */
package unnamed;

import android.content.DialogInterface;

class CancelDeleteAllListener implements DialogInterface.OnClickListener {
	final DownloadFragment fragment;
	
	CancelDeleteAllListener(DownloadFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onClick(DialogInterface dialog, int which) {}
}
