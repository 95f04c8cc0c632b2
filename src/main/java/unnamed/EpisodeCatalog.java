/*
 * Rebuilds the catalogue of saved detail texts from the media directory. It reads MEDIA_PATH,
 * sorts the files by modification time and takes the first Detail element of each .xml file.
 * Titles come from the file names. It then cuts the titles into pages of 20 from the newest end.
 * The static maps and the page count are replaced only after the rebuild is complete.
 */
package unnamed;

import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Detail texts saved in the media dir (title -> Detail of <title>.xml), rebuilt after each list
 * load. Kept in pages of 20, each oldest to newest: the latest page, then pages 1..pageCount.
 */
class EpisodeCatalog {
	static int pageCount = 0;
	private static Map details = new HashMap();
	private static Map latestEpisodes = new LinkedHashMap();
	private static List pages = new ArrayList();

	static String find(String title) {
		return (String) details.get(title);
	}

	static Map getLatestEpisodes() {
		return latestEpisodes;
	}

	static Map getPage(int number) {
		// Pages are numbered from 1, so page 1 is index 0. A number outside 1..pageCount throws
		// IndexOutOfBoundsException.
		return (Map) pages.get(number - 1);
	}

	static void onLoadingFinished() {
		String mediaPath = PreferenceManager.getDefaultSharedPreferences(App.getMainActivity())
				.getString("MEDIA_PATH", App.getStorageDir());
		File[] files = new File(mediaPath).listFiles();
		// listFiles returns null when the path is missing or is not a directory; it is treated as
		// an empty folder.
		if (files == null)
			files = new File[0];
		// Oldest first, by the time each file was written.
		Arrays.sort(files, new Comparator() {
			public int compare(Object a, Object b) {
				return Long.compare(((File) a).lastModified(), ((File) b).lastModified());
			}
		});
		// Insertion order keeps titles oldest first, which the paging below relies on.
		Map newDetails = new LinkedHashMap();
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			for (int i = 0; i < files.length; i++) {
				String name = files[i].getName();
				if (!files[i].isFile() || !name.endsWith(".xml"))
					continue;
				try {
					NodeList nodes = builder.parse(files[i]).getElementsByTagName("Detail");
					// Files without a Detail element are skipped.
					if (nodes.getLength() > 0)
						newDetails.put(name.substring(0, name.length() - ".xml".length()),
								nodes.item(0).getTextContent());
				} catch (SAXException e) {
					// A file that fails to parse is skipped, and the rest still load.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (ParserConfigurationException e) {
			// Without a parser, newDetails stays empty, so the catalogue and all pages become
			// empty.
			e.printStackTrace();
		}

		// Pages of 20 from the newest end; the first one built is the latest page.
		String[] titles = (String[]) newDetails.keySet().toArray(new String[newDetails.size()]);
		List newPages = new ArrayList();
		// With 45 titles, the first pass takes indices 25..44 (the latest page), the next takes
		// 5..24, and the last takes 0..4. The final page can hold fewer than 20 titles.
		for (int end = titles.length; end > 0; end -= 20) {
			Map page = new LinkedHashMap();
			for (int i = Math.max(0, end - 20); i < end; i++)
				page.put(titles[i], newDetails.get(titles[i]));
			newPages.add(page);
		}
		// With the latest page removed, page 1 holds the next-newest 20 titles and pageCount is 2
		// in that example.
		Map newLatest = newPages.isEmpty() ? new LinkedHashMap() : (Map) newPages.remove(0);

		// The old maps stay in place until here, so lookups during the rebuild see the previous
		// catalogue.
		details = newDetails;
		pages = newPages;
		latestEpisodes = newLatest;
		pageCount = newPages.size();
	}
}
