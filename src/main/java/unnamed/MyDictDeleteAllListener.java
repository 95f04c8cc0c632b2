/*
 * Deletes every word in the dictionary when its dialog button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.torsario.myeslpod.mydict.MyDict;

import java.util.HashSet;

public class MyDictDeleteAllListener implements DialogInterface.OnClickListener {
    final MyDict dict;

    public MyDictDeleteAllListener(MyDict dict) {
        this.dict = dict;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The keys are copied into a new set first, so deleting entries does not change the set
        // being handed to deleteSelected.
        HashSet<String> allWords = new HashSet<String>(MyDict.getEntries().keySet());
        MyDict.deleteSelected(dict, allWords);
    }
}
