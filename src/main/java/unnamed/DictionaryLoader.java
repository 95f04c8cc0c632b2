package unnamed;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The dictionary apps that can look up a word, and the DICT preference choices built from them.
 */
public class DictionaryLoader {
	static final List handlers = Arrays.asList(new DictionaryHandler[] {
			new ColorDictHandler(), new BlueDictHandler(), new BingDictHandler() });

	/**
	 * Entries and values are "Google Translate" plus the names of the installed dictionaries.
	 */
	public static void populateEntries(Context context, ListPreference pref) {
		List names = new ArrayList();
		names.add("Google Translate");
		for (Iterator it = handlers.iterator(); it.hasNext();) {
			DictionaryHandler handler = (DictionaryHandler) it.next();
			if (handler.isInstalled(context)) {
				names.add(handler.getName());
			}
		}
		CharSequence[] entries = (CharSequence[]) names.toArray(new CharSequence[names.size()]);
		pref.setEntries(entries);
		pref.setEntryValues(entries);
		// isInstalled may have reset DICT behind the preference.
		pref.setValue(PreferenceManager.getDefaultSharedPreferences(context)
				.getString("DICT", "Google Translate"));
	}
}
