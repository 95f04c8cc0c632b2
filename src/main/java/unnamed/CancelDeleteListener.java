package unnamed;

import android.content.DialogInterface;

/**
 * Declining the delete changes nothing. Selection mode and the current selection stay.
 */
class CancelDeleteListener implements DialogInterface.OnClickListener {
	final DownloadFragment outer;
	
	CancelDeleteListener(DownloadFragment fragment) {
		outer = fragment;
	}
	
	public void onClick(DialogInterface dialog, int which) {}
}
