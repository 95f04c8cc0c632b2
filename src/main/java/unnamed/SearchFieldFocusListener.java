/*
 * Once the search field gains focus, keeps the soft keyboard visible in the dialog's window, and
 * losing focus changes nothing. The dialog is the one showSearchDialog creates around the same
 * view as the field.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

class SearchFieldFocusListener implements View.OnFocusChangeListener {
	final OnlineFragment fragment;
	private final Dialog dialog;

	SearchFieldFocusListener(OnlineFragment onlineFragment, Dialog dialog) {
		fragment = onlineFragment;
		this.dialog = dialog;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			dialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}
