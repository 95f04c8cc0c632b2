/*
 * Exports the dictionary file to a folder the user picked. The folder is saved in preferences, the
 * file is copied there under a timestamped name, and a long toast reports success or failure with
 * the full target path.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.torsario.myeslpod.R;
import com.torsario.myeslpod.mydict.MyDict;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MyDictExporter implements PathListener {
    final MyDict dict;

    private final SharedPreferences preferences;

    private final Activity activity;

    public MyDictExporter(MyDict dict, SharedPreferences preferences, Activity activity) {
        this.dict = dict;
        this.preferences = preferences;
        this.activity = activity;
    }

    @Override
    public void onPathSelected(String path) {
        // Saved before the copy, so the folder is remembered even when copying fails.
        preferences.edit().putString("IMP_EXP_MY_DICT_DIR", path).commit();
        Calendar now = Calendar.getInstance();
        // The timestamp keeps exports in separate files; Locale.US keeps the digits ASCII. HH is
        // 24-hour, and no colon is used, as FAT storage refuses it in a name: 15:05:09 becomes
        // 15-05-09.
        String timestamp = new SimpleDateFormat(
            "yyyy-MM-dd_HH-mm-ss", Locale.US
        ).format(now.getTime());
        // For example, folder /sdcard/Backup gives /sdcard/Backup/MyDict_ followed by the
        // formatted timestamp and .xml.
        String exportPath = path + "/" + "MyDict_" + timestamp + ".xml";
        // The boolean from App.copyFile picks which of the two toasts is shown.
        boolean ok = App.copyFile(MyDict.getDictFile(dict), new File(exportPath));
        if (ok) {
            Toast.makeText(
                activity,
                dict.getString(R.string.exportMyDictOK) + ": " + exportPath,
                Toast.LENGTH_LONG
            ).show();
        } else {
            Toast.makeText(
                activity,
                dict.getString(R.string.exportMyDictFail) + ": " + exportPath,
                Toast.LENGTH_LONG
            ).show();
        }
    }
}
