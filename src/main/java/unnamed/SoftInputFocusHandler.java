/*
 * A focus listener for dialog fields. When a field gains focus, it sets the dialog window's soft
 * input mode to SOFT_INPUT_STATE_ALWAYS_VISIBLE; losing focus changes nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

class SoftInputFocusHandler implements View.OnFocusChangeListener {
	private final Dialog dialog;
	final BatchDownloader downloader;
	
	SoftInputFocusHandler(BatchDownloader batchDownloader, Dialog dialog) {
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
