/*
 * EpisodeXmlWriter runs on its own thread and, for each episode with a link, fetches detail text.
 * It parses the existing cacheDir/<title>.xml, appends Title and Detail elements to the root, and
 * saves the file. Episodes without a link, titles that resolve outside cacheDir, and any parse or
 * I/O failure are skipped, and the loop moves on to the next episode.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

class EpisodeXmlWriter extends Thread {
	
	final DownloadFragment fragment;

	private Map episodes;

	EpisodeXmlWriter(DownloadFragment fragment, Map episodes) {
		this.fragment = fragment;
		this.episodes = episodes;
	}

	
	private void writeEpisodeXml(Episode episode) {
		if (episode.linkUrl != null) {
			String detail;
			try {
				// The fetch happens before taking the lock on fragment, so a slow network call
				// does not block the downloader's size update.
				detail = App.fetchWithFallback(episode.title,
						episode.linkUrl.toString());
			
				if (!fragment.cacheDir.exists()) {
					fragment.cacheDir.mkdirs();
				}
				final File xml = new File(new String(fragment.cacheDir + "/"
						+ episode.title + ".xml"));
				if (!isInside(fragment.cacheDir, xml)) {
					return;
				}
				// The downloader's updateSize rewrites the same file: one writer at a time.
				synchronized (fragment) {
				DocumentBuilder builder = DocumentBuilderFactory.newInstance()
						.newDocumentBuilder();
				// parse needs the file to exist already. A missing file ends this episode through
				// the FileNotFoundException handler.
				Document doc = builder.parse(xml);
				Element root = doc.getDocumentElement();
	
				Element titleElement = doc.createElement("Title");
				titleElement.setTextContent(episode.title);
				root.appendChild(titleElement);
	
				if (detail != null) {
					Element detailElement = doc.createElement("Detail");
					detailElement.setTextContent(detail);
					root.appendChild(detailElement);
				}
				NetworkUtils.saveDocument(xml, doc);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
	
			
		}
	}
	

	/**
	 * Compares canonical paths, so a title such as "../x" resolves outside base and is rejected.
	 * The appended separator stops a sibling like /data/cache2 from matching the base /data/cache.
	 */
	private static boolean isInside(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath += File.separator;
			}
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void run() {
		for (Episode episode : (Collection<Episode>) episodes.values()) {
			writeEpisodeXml(episode);
		}
	}
	

}
