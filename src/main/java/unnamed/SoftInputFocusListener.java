/*
 * Behaves like the handler beside it: gaining focus sets the dialog window to
 * SOFT_INPUT_STATE_ALWAYS_VISIBLE, and a loss of focus is ignored.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

class SoftInputFocusListener implements View.OnFocusChangeListener {
	private final Dialog dialog;
	final BatchDownloader downloader;
	
	SoftInputFocusListener(BatchDownloader batchDownloader, Dialog dialog) {
		downloader = batchDownloader;
		this.dialog = dialog;
	}
	
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			dialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}
