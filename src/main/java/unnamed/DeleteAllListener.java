/*
 * Positive-button handler for the delete-all dialog. It removes every queued download and cache
 * file, then leaves selection mode.
 */
package unnamed;

import android.content.DialogInterface;

class DeleteAllListener implements DialogInterface.OnClickListener {
	final DownloadFragment fragment;
	
	DeleteAllListener(DownloadFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		fragment.clearDownloads();
		fragment.exitSelectionMode();
	}
}
