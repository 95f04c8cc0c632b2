/*
 * Click handler for a PullToRefreshListView that, unless the list's state is 4, starts refreshing
 * and then fires the refresh trigger.
 */
package unnamed;

import android.view.View;

import com.torsario.common.PullToRefreshListView;

public class PullToRefreshClickListener implements View.OnClickListener {
	final PullToRefreshListView listView;

	private	PullToRefreshClickListener(final PullToRefreshListView listView) {
		this.listView = listView;
	}

	/**
	 * The second argument is ignored, and both constructors only store the list.
	 */
	public PullToRefreshClickListener(final PullToRefreshListView listView, final PullToRefreshClickListener pullToRefreshClickListener) {
		this(listView);
	}

	@Override
	public void onClick(final View view) {

		if (PullToRefreshListView.getState(this.listView) != 4) {
			// Refreshing starts before the trigger fires, and with state 4 neither call is made.
			this.listView.startRefreshing();
			this.listView.onRefreshTriggered();
		}
	}
}
