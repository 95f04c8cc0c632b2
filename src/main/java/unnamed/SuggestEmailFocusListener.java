/*
 * When the email field gains focus, the dialog's window is set to always show the soft keyboard.
 * Losing focus changes nothing, so the setting stays.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

class SuggestEmailFocusListener implements View.OnFocusChangeListener {
	final SuggestDialog owner;
	private final Dialog dialog;
	SuggestEmailFocusListener(final SuggestDialog owner, final Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	@Override
	public void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
			this.dialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}
