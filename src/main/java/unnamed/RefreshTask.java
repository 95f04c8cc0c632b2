package unnamed;

import com.torsario.common.PullToRefreshListView;
import com.torsario.myeslpod.MainActivity;

import java.util.Iterator;

class RefreshTask implements Runnable {
	final LoaderThread loader;

	RefreshTask(LoaderThread loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		// Saves the cache first, then calls onRefreshComplete on every registered list view; the
		// loop's update clause runs after each assignment.
		loader.manager.saveToFile();
		// A filtered Online list (favourites only, a tag) shows a copy: filter the loaded episodes.
		if (MainActivity.getOnlineList() != null)
			MainActivity.getOnlineList().searchEpisodes("");
		PullToRefreshListView listView;
		for (Iterator iterator = loader.manager.adapters.values().iterator(); iterator.hasNext(); listView.onRefreshComplete())
			listView = (PullToRefreshListView) iterator.next();

	}
}
