package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torsario.myeslpod.R;
import com.torsario.myeslpod.mydict.MyDict;

import java.util.Collection;

public class MyDictSearchListener implements DialogInterface.OnClickListener {
    final MyDict dict;

    private final View view;

    public MyDictSearchListener(MyDict dict, View view) {
        this.dict = dict;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String val = ((EditText)view.findViewById(R.id.search)).getText().toString().trim();
        val = App.normalizeText(val);
        // A blank query leaves the current list unchanged.
        if (val == null || val.length() <= 0) {
            return;
        }
        // Rebuilds the visible map from all entries; a word matches if its word, notes or context
        // contains the query, and each matching word is added once.
        MyDict.getWordMap(dict).clear();
        ((Button)dict.findViewById(R.id.searchReturn)).setVisibility(View.VISIBLE);
        for(WordEntry e: (Collection<WordEntry>) MyDict.getEntries().values()) {
            if (App.normalizeText(e.word).contains(val)) {
                MyDict.getWordMap(dict).put(e.word, e);
            } else if (App.normalizeText(e.notes).contains(val)) {
                MyDict.getWordMap(dict).put(e.word, e);
            } else if (App.normalizeText(e.context).contains(val)) {
                MyDict.getWordMap(dict).put(e.word, e);
            }
        }
        // Points the adapter at the filtered map and redraws.
        MyDict.getAdapter().setData(MyDict.getWordMap(dict));
        MyDict.getAdapter().notifyDataSetChanged();
    }
}
