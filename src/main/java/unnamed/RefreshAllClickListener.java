/*
 * OK handler of the refresh-all prompt. It shows the list's refreshing state and reloads the main
 * adapter through the store, passing true where pull-to-refresh passes false.
 */
package unnamed;

import android.content.DialogInterface;

class RefreshAllClickListener implements DialogInterface.OnClickListener {
	final OnlineFragment fragment;

	RefreshAllClickListener(OnlineFragment onlineFragment) {
		fragment = onlineFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.episodeList.startRefreshing();
		OnlineFragment.episodeStore.startLoading(
				fragment.adapter, fragment.episodeList, true, false);
	}
}
