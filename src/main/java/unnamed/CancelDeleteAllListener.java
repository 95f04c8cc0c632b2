package unnamed;

import android.content.DialogInterface;

/**
 * Declining delete-all does nothing and leaves selection mode as it is.
 */
class CancelDeleteAllListener implements DialogInterface.OnClickListener {
	final DownloadFragment outer;
	
	CancelDeleteAllListener(DownloadFragment fragment) {
		outer = fragment;
	}
	
	public void onClick(DialogInterface dialog, int which) {}
}
