package unnamed;

/**
 * episodeMap must be set before posting. addDownloads removes entries from it.
 */
class ReloadRunnable implements Runnable {
	final DownloadFragment outer;
	
	ReloadRunnable(DownloadFragment f0) {
		outer = f0;
	}
	
	public void run() {
		outer.addDownloads(outer.episodeMap);
	}
}
