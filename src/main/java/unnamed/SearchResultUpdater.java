/*
 * Merges a batch of search results into the shared OnlineFragment.searchResults and refreshes the
 * adapter when run from the host's handler. Batches that arrive after host.searching turns false
 * are discarded. Keys already present are overwritten, so repeated snapshots add no duplicates.
 */
package unnamed;

import java.util.Map;

// 此Runnable辅助任意线程更新searchResults
class SearchResultUpdater implements Runnable {
	final OnlineFragment host;
	private Map results;

	SearchResultUpdater(OnlineFragment fragment, Map results) {
		host = fragment;
		this.results = results;
	}

	@Override
	public void run() {
		if (host.searching == true) {
			OnlineFragment.searchResults.putAll(results);
			host.searchAdapter.setEpisodes(OnlineFragment.searchResults);
			host.searchAdapter.notifyDataSetChanged();
		}
	}
}
