/*
 * When the dialog's search field gains focus, the dialog window is asked to keep the soft keyboard
 * visible. Losing focus changes nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

import com.torsario.myeslpod.mydict.MyDict;

public class MyDictSearchFocusListener implements View.OnFocusChangeListener {
    final MyDict dict;

    private final Dialog dialog;

    public MyDictSearchFocusListener(MyDict dict, Dialog dialog) {
        this.dict = dict;
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
