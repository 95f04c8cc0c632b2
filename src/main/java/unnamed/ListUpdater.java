/*
 * ListUpdater is posted by downloader threads to fragment.handler, so changes to the downloads
 * map, activeThreads and the adapter happen where that handler runs. In replace mode it stores the
 * given episode under its title. Otherwise it sweeps downloads: every DONE entry is copied into
 * the local list and removed from both downloads and activeThreads. An entry matching the given
 * title is replaced, and that entry's thread is dropped unless it is RUNNING. It always finishes
 * by refreshing the adapter.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class ListUpdater implements Runnable {

	final DownloadFragment fragment;
	private Episode episode;
	private boolean replace;

	ListUpdater(DownloadFragment fragment) {
		this.fragment = fragment;
		this.episode = null;
		this.replace = false;
	}

	ListUpdater(DownloadFragment fragment, Episode episode) {
		this.fragment = fragment;
		this.episode = null;
		this.replace = false;
		this.episode = episode;
	}

	ListUpdater(DownloadFragment fragment, Episode old, boolean replace) {
		this.fragment = fragment;
		this.episode = null;
		this.replace = false;
		this.episode = old;
		this.replace = replace;
	}

	private void removeFromDownloads(Episode episode) {
		// Stops right after removing, because continuing to iterate a set that was just modified
		// would fail.
		for (EpisodeDownloader downloader : (Set<EpisodeDownloader>) DownloadFragment.activeThreads) {
			if (downloader.episode.equals(episode)) {
				DownloadFragment.activeThreads.remove(downloader);
				break;
			}
		}
	}

	@Override
	public void run() {
		if (replace) {
			fragment.downloads.put(episode.title, episode);
		} else {
			Iterator it = fragment.downloads.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				if (DownloadState.DONE == ((Episode)entry.getValue()).state) {
					Episode done = (Episode)fragment.downloads.get(entry.getKey());
					App.getMainActivity().addToLocal(new Episode(done));
					// Removing through the iterator keeps the sweep over downloads valid.
					it.remove();
					removeFromDownloads(done);
				} else if (episode != null && episode.title.equals(entry.getKey())) {
					entry.setValue(episode);
					if (episode.state != DownloadState.RUNNING) {
						removeFromDownloads(episode);
					}
				}
			}
		}
		
		fragment.adapter.notifyDataSetChanged();
	}

}
