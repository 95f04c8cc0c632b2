package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

/**
 * Forces the soft keyboard open whenever the search field gains focus. Losing focus changes
 * nothing.
 */
class SoftInputFocusListener2 implements View.OnFocusChangeListener {
	final OnlineFragment fragment;
	private final Dialog dialog;

	SoftInputFocusListener2(OnlineFragment onlineFragment, Dialog dlg) {
		fragment = onlineFragment;
		dialog = dlg;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			dialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}
