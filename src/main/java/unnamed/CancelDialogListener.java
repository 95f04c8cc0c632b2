/*
 * Button handler for a MyDict dialog whose click does nothing, so the button only closes the
 * dialog through the platform's default behaviour.
 */
package unnamed;

import android.content.DialogInterface;

import com.torsario.myeslpod.mydict.MyDict;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    final MyDict dict;

    public CancelDialogListener(MyDict dict) {
        this.dict = dict;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) { // nothing
    }
}
