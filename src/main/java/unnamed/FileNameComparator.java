/*
 * Orders browser entries: nulls first, then "..", then directories (names ending in a slash)
 * before files, and within each group by an English Collator. For example, b.txt, .., A.txt, a/
 * sorts to .., a/, A.txt, b.txt.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class FileNameComparator implements Comparator {
	final FileBrowserDialog browser;

	FileNameComparator(FileBrowserDialog browser) {
		this.browser = browser;
	}

	public int compareNames(String a, String b) {
		int result;
		if (a == null && b != null) {
			result = -1;
		} else if (a != null && b == null) {
			result = 1;
		} else if (a == null && b == null) {
			result = 0;
		} else if (a.equals(b)) {
			result = 0;
		} else if (a.equals("..")) {
			result = -1;
		} else if (b.equals("..")) {
			result = 1;
		} else if (a.endsWith("/") && !b.endsWith("/")) {
			result = -1;
		} else if (!a.endsWith("/") && b.endsWith("/")) {
			result = 1;
		} else {
			result = Collator.getInstance(Locale.ENGLISH).compare(a, b);
		}
		return result;
	}

	@Override
	public int compare(Object a, Object b) {
		return compareNames((String)a, (String)b);
	}
}
