/*
 * Builds a single-choice dialog that walks the file system. listFiles fills entries for
 * currentDir, and the dialog shows them. Picking a directory relists it and reopens the dialog.
 * Picking a file, or pressing the positive button, passes a path to dispatchSelection, which hands
 * it to every listener added with addListener.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;

import com.torsario.myeslpod.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class FileBrowserDialog {
	private final Activity activity;
	Set extensions;
	private String title;
	private boolean directoryMode;
	
	public FileBrowserDialog(Activity activity, File startingPath, Set extensions, String title, boolean directoryMode) {
		this.activity = activity;
		// The fallback is not checked for existence here; if it is missing, listFiles leaves
		// entries empty.
		if (!startingPath.exists()) startingPath = Environment.getExternalStorageDirectory();
		this.extensions = extensions;
		this.title = title;
		this.directoryMode = directoryMode;
		listFiles(startingPath);
	}

	/**
	 * Entries are bare names: directories get a trailing slash, and ".." is added whenever a
	 * parent exists; the comparator keeps it first.
	 */
	void listFiles(File startingPath) {
		currentDir = startingPath;
		List<String> matchingFiles = new ArrayList<String>();
		if (startingPath.exists()) {
			if (startingPath.getParentFile() != null) {
				matchingFiles.add("..");
			}
			String[] fileArray = startingPath.list(new ExtensionFilter(this));
			if (fileArray != null) {
				for (String file : fileArray) {
					if (new File(startingPath, file).isDirectory()) {
						matchingFiles.add(file + "/");
					} else {
						matchingFiles.add(file);
					}
				}
			}
		}
		entries = matchingFiles.toArray(new String[matchingFiles.size()]);
		Arrays.sort(entries, comparator);
	}

	String[] entries;
	File currentDir;
	private CallbackList callbacks = new CallbackList();
	/**
	 * Field initializers run before the constructor body, so comparator is already set when the
	 * constructor calls listFiles.
	 */
	private Comparator comparator = new FileNameComparator(this);

	final void dispatchSelection(final String path) {
		callbacks.forEach(new PathCallback(this, path));
	}

	final File resolveFile(String name) {
		return name.equals("..") ? currentDir.getParentFile() : new File(currentDir, name);
	}
	
	public Dialog createDialog(String startingPath) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title + "\n" + currentDir.getPath());
		// -1 checks no row when startingPath matches no entry; a directory must be passed with its
		// trailing slash to match.
		int checkedItem = -1;
		for (int i=0; i<entries.length; i++) {
			if (entries[i].equals(startingPath)) {
				checkedItem = i;
				break;
			}
		}
		builder.setSingleChoiceItems(entries, checkedItem, new ItemClickListener(this));

		if (directoryMode) {
			builder.setPositiveButton(activity.getString(android.R.string.ok), new SelectDirectoryListener(this));
		} else {
			builder.setPositiveButton(activity.getString(R.string.clear), new ClearSelectionListener(this));
		}
		builder.setNegativeButton(activity.getString(android.R.string.cancel), new CancelListener(this));

		return builder.show();
	}

	public void addListener(PathListener listener) {
		callbacks.add(listener);
	}

	public void showDialog(String startingPath) {
		createDialog(startingPath).show();
	}
}
