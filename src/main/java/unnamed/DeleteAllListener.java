package unnamed;

import android.content.DialogInterface;

/**
 * Confirmed delete-all: clears the queue and cache files, then leaves selection mode.
 */
class DeleteAllListener implements DialogInterface.OnClickListener {
	final DownloadFragment outer;
	
	DeleteAllListener(DownloadFragment fragment) {
		outer = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		outer.clearDownloads();
		outer.exitSelectionMode();
	}
}
