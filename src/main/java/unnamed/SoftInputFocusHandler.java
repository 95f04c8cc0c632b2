package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

/**
 * Forces the dialog's soft keyboard visible when the field gains focus. Focus loss is ignored.
 */
class SoftInputFocusHandler implements View.OnFocusChangeListener {
	private final Dialog dialog;
	final BatchDownloader outer;
	
	SoftInputFocusHandler(BatchDownloader batchDownloader, Dialog dialog0) {
		outer = batchDownloader;
		dialog = dialog0;
	}
	
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			dialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}
