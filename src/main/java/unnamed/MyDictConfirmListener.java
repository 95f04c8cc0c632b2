/*
 * Confirm button of a delete prompt. On click, MyDict deletes the set of words passed in when the
 * dialog was built.
 */
package unnamed;

import android.content.DialogInterface;

import com.torsario.myeslpod.mydict.MyDict;

import java.util.Set;

public class MyDictConfirmListener implements DialogInterface.OnClickListener {
    final MyDict dict;

    private final Set words;

    public MyDictConfirmListener(MyDict dict, Set words) {
        this.dict = dict;
        this.words = words;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MyDict.deleteSelected(dict, words);
    }
}
