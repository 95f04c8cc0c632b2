/*
 * Click handler for a MyDict dialog button that takes no action, so pressing the button simply
 * lets the dialog close.
 */
package unnamed;

import android.content.DialogInterface;

import com.torsario.myeslpod.mydict.MyDict;

public class CloseDialogListener implements DialogInterface.OnClickListener {
    final MyDict dict;

    public CloseDialogListener(MyDict dict) {
        this.dict = dict;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) { // nothing
    }
}
