/*
 * Searches the locally held EpisodeCatalog for the query without network access, walking the
 * latest episodes first and then each catalog page from 1 to pageCount. Each map is reversed
 * before scanning. Every match that exists in OnlineFragment.episodeStore is posted at once as a
 * one-entry SearchResultUpdater, so results appear one by one. The progress indicator is hidden
 * through the host's handler once all pages are done.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

// 执行EpisodeCatalog搜索的线程
class LocalSearchThread extends Thread {
	final OnlineFragment host;
	private String query;

	LocalSearchThread(OnlineFragment fragment, String query) {
		host = fragment;
		this.query = query;
	}

	/**
	 * Treats the map as URL keys to episode names; a match is the query as a substring of the raw
	 * URL or of the normalized name, and run has already normalized the query.
	 */
	private void postMatches(Map map) {
		Set keys = map.keySet();
		for (Iterator iter = keys.iterator(); iter.hasNext();) {
			String url = (String) iter.next();

			String name = (String) map.get(url);
			String normalizedName = App.normalizeText(name);

			if ((url.contains(query) == true)
					|| (normalizedName.contains(query) == true)) {
				Map episodes = new LinkedHashMap();

				Episode episode = (Episode) OnlineFragment.episodeStore
						.getAllEpisodes().get(url);
				if (episode != null) {
					episodes.put(url, episode);

					// An interrupt only stops posting; the loop still runs to the end of the map.
					if (isInterrupted() == false) {
						host.handler.post(new SearchResultUpdater(host,
								episodes));
					}
				}
			}
		}
	}

	/**
	 * Copies the keys to an array and inserts them again from last to first, so insertion order
	 * [a, b, c] becomes [c, b, a]; the values are the same objects.
	 */
	private Map reverse(Map episodes) {
		String[] urls = (String[]) episodes.keySet().toArray(
				new String[episodes.size()]);
		Map reversed = new LinkedHashMap();

		for (int i = urls.length - 1; i >= 0; i--) {
			reversed.put(urls[i], episodes.get(urls[i]));
		}

		return reversed;
	}

	@Override
	public void run() {
		// Normalized once here so postMatches compares it against names passed through the same
		// App.normalizeText.
		query = App.normalizeText(query);

		Map episodes = null;

		// search the latest episodes
		episodes = EpisodeCatalog.getLatestEpisodes();
		episodes = reverse(episodes);
		postMatches(episodes);

		// search the following episodes
		for (int i = 1; i <= EpisodeCatalog.pageCount; i++) {
			episodes = EpisodeCatalog.getPage(i);
			episodes = reverse(episodes);
			postMatches(episodes);
		}

		host.handler.post(host.hideProgressRunnable);
	}
}
