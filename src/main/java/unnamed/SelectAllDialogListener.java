package unnamed;

import android.content.DialogInterface;

import com.torsario.myeslpod.mydict.MyDict;

import java.util.HashSet;

public class SelectAllDialogListener implements DialogInterface.OnClickListener {
    final MyDict dict;

    public SelectAllDialogListener(MyDict dict) {
        this.dict = dict;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Copies the keys so deletion works on a snapshot rather than the live key set.
        HashSet<String> selWords = new HashSet<String>(MyDict.getEntries().keySet());
        MyDict.deleteSelected(dict, selWords);
    }
}
