/*
 * A background thread for one batch request: it constructs an EpisodeLister over the batch's
 * episode collection, source and index range, then posts the fragment's batchDoneRunnable through
 * the main activity's handler.
 */
package unnamed;

class ScheduleThread extends Thread {
	private final PodcastSource source;
	private final int first;
	private final int last;
	final BatchDownloader downloader;
	
	ScheduleThread(BatchDownloader downloader, PodcastSource source,
			int first, int last) {
		this.downloader = downloader;
		this.source = source;
		this.first = first;
		this.last = last;
	}
	
	@Override
	public void run() {
		new EpisodeLister(downloader.episodes, source, first, last);
		downloader.mainActivity.getHandler().post(downloader.fragment.batchDoneRunnable);
	}
}
