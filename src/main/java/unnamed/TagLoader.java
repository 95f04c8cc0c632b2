package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Looks up on the site the tags of local episodes whose <title>.xml has none, and hands each
 * episode found with tags to the local list.
 */
class TagLoader extends Thread {
	final LocalEpisodesFragment fragment;
	private List titles;

	TagLoader(LocalEpisodesFragment fragment, Set untagged) {
		this.fragment = fragment;
		// A copy: the fragment keeps adding to its set on the main thread.
		titles = new ArrayList(untagged);
	}

	@Override
	public void run() {
		// EpisodeLister estimates the page offsets from the indexes the Online load finds.
		while (!EpisodeRepository.getInstance().indexesKnown) {
			try {
				sleep(200);
			} catch (InterruptedException e) {
				return;
			}
		}
		for (Iterator it = titles.iterator(); it.hasNext() && !isInterrupted();) {
			String title = (String) it.next();
			Episode found = new EpisodeLister(title).getFirstEpisode();
			if (found != null && !found.tags.isEmpty()) {
				Episode episode = new Episode(title);
				episode.tags = found.tags;
				fragment.addEpisode(episode);
			}
		}
	}
}
