/*
 * Builds the detail screen's text-selection menu and acts on the chosen item. When an item is
 * tapped, the current selection is read from the TextView and trimmed. Translate opens the
 * dictionary named in the DICT preference, and add-to-dictionary hands the word and its sentence
 * to the ResultCallback. Either way the action mode is then finished.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.torsario.myeslpod.R;
import com.torsario.myeslpod.activity.Detail;

import java.util.Iterator;

/**
 * Text selection menu of the detail screen: translate the selected word, or add it to My
 * Dictionary with the sentence around it.
 */
public class ActionModeCallback implements ActionMode.Callback {
	private Detail detail;
	private TextView textView;
	private ResultCallback callback;

	public ActionModeCallback(Detail detail, TextView textView, ResultCallback callback) {
		this.detail = detail;
		this.textView = textView;
		this.callback = callback;
	}

	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.select_text_menu, menu);
		return true;
	}

	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework the menu was not changed, so the menu inflated in
		// onCreateActionMode is shown as is.
		return false;
	}

	public void onDestroyActionMode(ActionMode mode) {
	}

	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		String text = textView.getText().toString();
		// The selection can be dragged backwards, so min and max put the ends in order. With no
		// selection the TextView reports -1 for both ends, which clamps to 0 and gives an empty
		// word.
		int start = Math.max(0, Math.min(textView.getSelectionStart(), textView.getSelectionEnd()));
		int end = Math.max(0, Math.max(textView.getSelectionStart(), textView.getSelectionEnd()));
		String word = text.substring(start, end).trim();
		if (item.getItemId() == R.id.action_translate) {
			translate(word);
		} else if (item.getItemId() == R.id.action_add_to_my_dict) {
			// The sentence is cut from the untrimmed text by the raw selection offsets, so leading
			// or trailing spaces in the selection do not move its bounds.
			callback.onResult(word, sentenceAround(text, start, end));
		}
		// Runs for every item id, including ids not matched above, so the selection menu always
		// closes after a tap.
		mode.finish();
		return true;
	}

	private void translate(String word) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(detail);
		// An unset preference means Google Translate, so the web path is the default.
		String dict = prefs.getString("DICT", "Google Translate");
		if ("Google Translate".equals(dict)) {
			Uri uri = Uri.parse("https://translate.google.com/?sl=en&tl="
					+ prefs.getString("LANGUAGE", "") + "&text=" + Uri.encode(word));
			try {
				detail.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (ActivityNotFoundException e) {
				// Raised when no installed app handles ACTION_VIEW for the URL; the user sees a
				// toast and nothing else happens.
				Toast.makeText(detail, R.string.canNotFindBrowserApp, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		for (Iterator it = DictionaryLoader.handlers.iterator(); it.hasNext();) {
			DictionaryHandler handler = (DictionaryHandler) it.next();
			// The loop does not stop at a match, so every installed handler whose name equals DICT
			// runs a search.
			if (handler.getName().equals(dict) && handler.isInstalled(detail)) {
				handler.search(detail, word);
			}
		}
	}

	/**
	 * The sentence (or line) containing the selection.
	 */
	private static String sentenceAround(String text, int start, int end) {
		// Walks left from the selection start until the character before it is a period,
		// exclamation mark, question mark or newline. For example, in "Hi. Go now! Ok" with "now"
		// selected (7 to 10), the walk stops at 3 and gives "Go now!".
		int from = start;
		while (from > 0 && ".!?\n".indexOf(text.charAt(from - 1)) < 0) {
			from--;
		}
		int to = end;
		while (to < text.length() && ".!?\n".indexOf(text.charAt(to)) < 0) {
			to++;
		}
		// A closing period, exclamation mark or question mark is kept in the sentence, but a
		// newline is not.
		if (to < text.length() && text.charAt(to) != '\n') {
			to++;
		}
		return text.substring(from, to).trim();
	}
}
