/*
 * Replaces the dictionary with a file the user picked. The file's folder is saved, the file is
 * copied over the dictionary file, and on success the shared entries are cleared and reloaded. A
 * toast then reports the outcome.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.torsario.myeslpod.R;
import com.torsario.myeslpod.mydict.MyDict;

import java.io.File;

public class MyDictImporter implements PathListener {
    final MyDict dict;

    private final SharedPreferences preferences;
    private final Activity activity;

    public MyDictImporter(MyDict dict, SharedPreferences preferences, Activity activity) {
        this.dict = dict;
        this.preferences = preferences;
        this.activity = activity;
    }

    @Override
    public void onPathSelected(String path) {
        File from = new File(path);
        // The preference stores the folder, not the file: /sdcard/b/MyDict.xml stores /sdcard/b.
        String dir = from.getParent();
        preferences.edit().putString("IMP_EXP_MY_DICT_DIR", dir).commit();
        boolean ok = App.copyFile(from, MyDict.getDictFile(dict));
        if (ok) {
            // Runs only after a successful copy, so a failed import leaves the in-memory entries
            // as they were.
            MyDict.getEntries().clear();
            MyDict.reload(dict);
            Toast.makeText(activity, R.string.importMyDictOK, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, R.string. importMyDictFail, Toast.LENGTH_LONG).show();
        }
    }
}
