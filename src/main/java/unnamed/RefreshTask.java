package unnamed;

import com.torsario.common.PullToRefreshListView;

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
		PullToRefreshListView listView;
		for (Iterator iterator = loader.manager.adapters.values().iterator(); iterator.hasNext(); listView.onRefreshComplete())
			listView = (PullToRefreshListView) iterator.next();

	}
}
