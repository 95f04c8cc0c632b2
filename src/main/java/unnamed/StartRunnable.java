package unnamed;

/**
 * Lets startDownloads be posted to a handler instead of called directly.
 */
class StartRunnable implements Runnable {
	final DownloadFragment outer;
	
	StartRunnable(DownloadFragment f0) {
		outer = f0;
	}
	
	public void run() {
		outer.startDownloads();
	}
}
