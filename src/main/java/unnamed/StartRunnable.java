/*
 * When run, calls startDownloads, so a posted task can start the queued episodes.
 */
package unnamed;

class StartRunnable implements Runnable {
	final DownloadFragment fragment;
	
	StartRunnable(DownloadFragment fragment) {
		this.fragment = fragment;
	}
	
	public void run() {
		fragment.startDownloads();
	}
}
