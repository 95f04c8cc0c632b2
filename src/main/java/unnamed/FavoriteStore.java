package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Marked titles of one list (favourites or listened), kept in <media dir>/cfg/<name> as
 * <Episodes><Episode>title</Episode>...</Episodes>. set(t, false) marks t, unmark(t) unmarks it.
 */
class FavoriteStore {
	private Set titles = new LinkedHashSet();
	private File file;

	void load(String name) {
		File f = new File(App.mainActivity.getMediaDir(), "cfg/" + name);
		// A recreated activity loads again: the marks in memory are newer than the file.
		if (f.equals(file))
			return;
		file = f;
		titles.clear();
		if (file.exists()) {
			try {
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
				NodeList nodes = doc.getElementsByTagName("Episode");
				for (int i = 0; i < nodes.getLength(); i++)
					titles.add(nodes.item(i).getTextContent());
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	void save() {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("Episodes");
			for (Iterator it = titles.iterator(); it.hasNext();) {
				Element episode = doc.createElement("Episode");
				episode.setTextContent((String) it.next());
				root.appendChild(episode);
			}
			doc.appendChild(root);
			file.getParentFile().mkdirs();
			NetworkUtils.saveDocument(file, doc);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	boolean contains(String title) {
		return titles.contains(title);
	}

	void set(String title, boolean unmark) {
		if (unmark)
			titles.remove(title);
		else
			titles.add(title);
	}

	void unmark(String title) {
		titles.remove(title);
	}

	int getCheckedCount() {
		return titles.size();
	}

	int getEslPodCount() {
		return count(PodcastSource.ESLPOD);
	}

	int getCafeCount() {
		return count(PodcastSource.ENGLISH_CAFE);
	}

	private int count(PodcastSource source) {
		int n = 0;
		for (Iterator it = titles.iterator(); it.hasNext();)
			if (App.detectSource((String) it.next()) == source)
				n++;
		return n;
	}

	/**
	 * Called at the start of every list load. Marks are history and outlive reloads, so nothing is
	 * dropped.
	 */
	void clear() {
	}
}
