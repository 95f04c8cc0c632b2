/*
 * Opens the dictionary word editor screen, passing the word through default shared preferences
 * rather than intent extras. openEditorFor loads an existing entry with ADD_TO_MY_DICT false, and
 * onResult starts a new entry from a word and its context with ADD_TO_MY_DICT true. Both commit
 * their keys before starting the activity, so the editor finds them when it opens.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torsario.myeslpod.mydict.MyDictDetail;

public class MyDictLauncher implements ResultCallback {
    private Activity activity;
    /**
     * One editor is taken at construction and reused by both methods.
     */
    private SharedPreferences.Editor editor;

    public MyDictLauncher(Activity activity) {
        this.activity = activity;
        editor = PreferenceManager
                .getDefaultSharedPreferences(this.activity)
                .edit();
    }

    public void openEditorFor(WordEntry selectedWord) {
        editor.putBoolean("ADD_TO_MY_DICT", false);
        editor.putString("MY_DICT_WORD", selectedWord.word);
        editor.putString("MY_DICT_NOTES", selectedWord.notes);
        editor.putString("MY_DICT_CONTEXT", selectedWord.context);
        editor.commit();
        Intent detailIntent = new Intent(activity, MyDictDetail.class);
        activity.startActivity(detailIntent);
    }

    @Override
    public void onResult(String word, String context) {
        editor.putBoolean("ADD_TO_MY_DICT", true);
        editor.putString("MY_DICT_WORD", word);
        editor.putString("MY_DICT_CONTEXT", context);
        editor.commit();
        Intent detailIntent = new Intent(activity, MyDictDetail.class);
        activity.startActivity(detailIntent);
    }
}
