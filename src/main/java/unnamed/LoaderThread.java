/*
 * Runs in the background after EpisodeRepository.startLoading. It optionally replays the XML
 * cache, reads the total count and the newest title, and then fetches pages of 20 by offset. First
 * come newer episodes until a page ends in a known title, then older ones while a fixed title is
 * missing. Every change to the maps is posted to the repository's handler rather than made here,
 * and most posts are skipped once the thread is interrupted.
 */
package unnamed;

import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

class LoaderThread extends Thread {
	final EpisodeRepository manager;
	private Runnable notifyTask;

	LoaderThread(EpisodeRepository manager) {
		notifyTask = new RefreshTask(this);
		this.manager = manager;
	}

	private void loadCachedEpisodes() {
		if (manager.cacheFile.exists()) {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			try {
				DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
				Document document = documentBuilder.parse(manager.cacheFile);
				Element root = document.getDocumentElement();
				NodeList entryList = root.getElementsByTagName("Episode");
				if (entryList != null) {
					Map partialResult = new LinkedHashMap();
					for (int i = 0; i < entryList.getLength(); i++) {
						NodeList entries = entryList.item(i).getChildNodes();
						if (entries != null) {
							String title = null;
							String linkUrl = null;
							String audioUrl = null;
							Set tags = new LinkedHashSet();
							for (int j = 0; j < entries.getLength(); j++) {
								String nodeName = entries.item(j).getNodeName();
								if ("Title".equals(nodeName))
									title = entries.item(j).getTextContent();
								else if ("Url".equals(nodeName))
									linkUrl = entries.item(j).getTextContent();
								else if ("Mp3Url".equals(nodeName))
									audioUrl = entries.item(j).getTextContent();
								else if ("Tags".equals(nodeName)) {
									NodeList tagList = entries.item(j).getChildNodes();
									for (int k = 0; k < tagList.getLength(); k++)
										if ("Tag".equals(tagList.item(k).getNodeName()))
											tags.add(tagList.item(k).getTextContent());

								}
							}

							if (title != null) {
								Episode episode = new Episode(title);
								// A null or malformed Url or Mp3Url throws MalformedURLException,
								// an IOException, which ends the whole cache read; batches already
								// posted stay.
								episode.linkUrl = new URL(linkUrl);
								episode.audioUrl = new URL(audioUrl);
								episode.tags = tags;
								if (!manager.indexesKnown)
									manager.updateIndexes(title);
								partialResult.put(title, episode);
							}
						}
						// This is checked after every element, so one tagged cached episode
						// anywhere is enough to clear firstLoad.
						if (manager.firstLoad) {
							for (Iterator iterator = partialResult.values().iterator(); iterator.hasNext();) {
								Episode ep = (Episode) iterator.next();
								if (!ep.tags.isEmpty()) {
									manager.firstLoad = false;
									break;
								}
							}

						}
						// UpdateTask copies the map, so clearing it right after the post does not
						// affect the queued task.
						if (partialResult.size() == 20) {
							if (!isInterrupted()) {
								manager.handler.post(new UpdateTask(manager, partialResult));
								partialResult.clear();
							}
						}
					}

					if (!partialResult.isEmpty() && !isInterrupted())
						manager.handler.post(new UpdateTask(manager, partialResult));
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run() {
		ListenedEpisodes.clearListened();
		if (!manager.fullReload)
			loadCachedEpisodes();
		int totalEpisodeCount = manager.fetchTotalCount();
		// On -1, only the refresh task is posted, so the lists finish refreshing with what they
		// already hold.
		if (totalEpisodeCount == -1) {
			manager.handler.post(notifyTask);
		} else {
			// When App.isReady(), paging stops after offset 500.
			if (App.isReady())
				totalEpisodeCount = 500;
			// Posted tasks run in order, so the maps are emptied before any page fetched below is
			// merged.
			if (manager.firstLoad)
				manager.handler.post(manager.clearTask);
			// newEpisodes collects every page, and each post appends the whole collection ahead of
			// older titles. A page whose last title is already held ends the loop; for example, 25
			// new titles stop at offset 20.
			if (manager.latestEpisodeTitle != null && !manager.allEpisodes.containsKey(manager.latestEpisodeTitle)) {
				Map newEpisodes = new LinkedHashMap();
				int offset = 0;
				while (offset <= totalEpisodeCount && !isInterrupted()) {
					Map moreEpisodes = new LinkedHashMap();
					new EpisodeLister(moreEpisodes, offset);
					if (!moreEpisodes.isEmpty()) {
						for (Iterator it = moreEpisodes.keySet().iterator(); it.hasNext() && !manager.indexesKnown;)
							manager.updateIndexes((String) it.next());
						newEpisodes.putAll(moreEpisodes);
						String lastAddedTitle = new String((String) moreEpisodes.keySet().toArray()[moreEpisodes.size() - 1]);
						if (!isInterrupted())
							if (manager.allEpisodes.containsKey(lastAddedTitle)) {
								manager.needsSave = true;
								manager.handler.post(new UpdateTask(manager, newEpisodes, true));
								break;
							} else {
								manager.needsSave = true;
								manager.handler.post(new UpdateTask(manager, newEpisodes, true));
							}
					}
					offset += 20;
				}
			}

			// Older pages start at the number of episodes already held, and each is merged at the
			// end of the maps.
			if (!manager.allEpisodes.containsKey("ESL Podcast 1 - Introduction")) {
				Map newEpisodes = new LinkedHashMap();
				for (int offset = manager.allEpisodes.size(); offset <= totalEpisodeCount && !isInterrupted(); offset += 20) {
					newEpisodes.clear();
					new EpisodeLister(newEpisodes, offset);
					if (!newEpisodes.isEmpty()) {
						for (Iterator it = newEpisodes.keySet().iterator(); it.hasNext() && !manager.indexesKnown;)
							manager.updateIndexes((String) it.next());
						if (!isInterrupted()) {
							manager.needsSave = true;
							manager.handler.post(new UpdateTask(manager, newEpisodes));
						}
					}
				}

			}
			if (!isInterrupted())
				manager.handler.post(notifyTask);
		}
		// Called whether or not the count was read or the thread was interrupted.
		EpisodeCatalog.onLoadingFinished();
	}
}
