/*
 * Positive-button handler for the delete-selected dialog. It removes the downloads whose titles
 * are keys of the map captured when the dialog was built, then leaves selection mode.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.Map;

class DeleteSelectedListener implements DialogInterface.OnClickListener {
	private final Map selection;
	final DownloadFragment fragment;
	
	DeleteSelectedListener(DownloadFragment fragment, Map map) {
		selection = map;
		this.fragment = fragment;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		fragment.removeDownloads(selection);
		fragment.exitSelectionMode();
	}
}
