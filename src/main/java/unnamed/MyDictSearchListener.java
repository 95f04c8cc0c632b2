/*
 * Runs a dictionary search from the dialog's text field. The query is trimmed and normalised, and
 * every entry whose word, notes or context contains it goes into the search-match map. The adapter
 * is then pointed at that map and refreshed, and the return control is made visible.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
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
        String query = ((EditText)view.findViewById(R.id.search)).getText().toString().trim();
        query = App.normalizeText(query);
        // An empty query leaves the current list and previous matches untouched.
        if (query == null || query.length() <= 0) {
            return;
        }
        MyDict.getSearchMatches(dict).clear();
        dict.findViewById(R.id.searchReturn).setVisibility(View.VISIBLE);
        // Each field is normalised the same way as the query. The first field that matches stores
        // the entry once under its word.
        for(WordEntry entry: (Collection<WordEntry>) MyDict.getEntries().values()) {
            if (App.normalizeText(entry.word).contains(query)) {
                MyDict.getSearchMatches(dict).put(entry.word, entry);
            } else if (App.normalizeText(entry.notes).contains(query)) {
                MyDict.getSearchMatches(dict).put(entry.word, entry);
            } else if (App.normalizeText(entry.context).contains(query)) {
                MyDict.getSearchMatches(dict).put(entry.word, entry);
            }
        }
        MyDict.getAdapter().setData(MyDict.getSearchMatches(dict));
        MyDict.getAdapter().notifyDataSetChanged();
    }
}
