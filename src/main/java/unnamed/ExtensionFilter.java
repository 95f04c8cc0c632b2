/*
 * Filters a directory listing for the file browser, keeping readable subdirectories and readable
 * files whose lower-cased name ends with one of the browser's extensions. For example, ".mp3"
 * matches Talk.MP3, while an entry ".MP3" matches nothing.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

class ExtensionFilter implements FilenameFilter {
	final FileBrowserDialog browser;

	ExtensionFilter(FileBrowserDialog browser) {
		this.browser = browser;
	}

	@Override
	public boolean accept(File dir, String name) {
		boolean accepted = false;
		File file = new File(dir, name);
		if (file.canRead()) {
			for (Object extension: browser.extensions) {
				if (name.toLowerCase(Locale.ENGLISH).endsWith((String) extension)) {
					accepted = true;
					break;
				}
			}
			if (accepted || file.isDirectory()) {
				return true;
			}
		}
		return false;
	}
}
