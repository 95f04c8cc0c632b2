/*
 * Click handler for a MyDict dialog button that performs no action, leaving the dialog to close as
 * buttons normally do.
 */
package unnamed;

import android.content.DialogInterface;

import com.torsario.myeslpod.mydict.MyDict;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    final MyDict dict;

    public DismissDialogListener(MyDict dict) {
        this.dict = dict;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // nothing
    }
}
