/*
 * Keeps the soft keyboard open for the sleep-time field by changing the owning dialog's soft input
 * mode once the field gains focus.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

class SleepTimeFocusListener implements View.OnFocusChangeListener {
	final SleepModeDialog owner;
	private final Dialog dialog;

	SleepTimeFocusListener(SleepModeDialog sleepModeDialog, Dialog dialog) {
		owner = sleepModeDialog;
		this.dialog = dialog;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// 显示键盘
		if (hasFocus) {
			// Losing focus does not reset the mode set here.
			Window win = dialog.getWindow();
			win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}
