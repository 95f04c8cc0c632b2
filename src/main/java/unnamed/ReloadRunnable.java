/*
 * When run, passes the fragment's episodeMap to addDownloads.
 */
package unnamed;

class ReloadRunnable implements Runnable {
	final DownloadFragment fragment;
	
	ReloadRunnable(DownloadFragment fragment) {
		this.fragment = fragment;
	}
	
	public void run() {
		fragment.addDownloads(fragment.episodeMap);
	}
}
