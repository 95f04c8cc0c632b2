/*
 * Pull-to-refresh callback that reloads episodes into the fragment's main adapter and list through
 * the shared episode store.
 */
package unnamed;

class RefreshListener implements RefreshCallback {
	final OnlineFragment fragment;

	RefreshListener(OnlineFragment onlineFragment) {
		fragment = onlineFragment;
	}

	@Override
	public void onRefresh() {
		OnlineFragment.episodeStore.startLoading(
				fragment.adapter, fragment.episodeList, false, false);
	}
}
