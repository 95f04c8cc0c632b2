package unnamed;

// Called by PullToRefreshListView when the user pulls to refresh.
public interface RefreshCallback {
	void onRefresh();
}
