package unnamed;

/**
 * Background thread: lists episodes first..last into the downloader, then signals the fragment.
 */
class ScheduleThread extends Thread {
	private final PodcastSource source;
	private final int first;
	private final int last;
	final BatchDownloader outer;
	
	ScheduleThread(BatchDownloader downloader, PodcastSource source0,
			int index0, int index1) {
		outer = downloader;
		source = source0;
		first = index0;
		last = index1;
	}
	
	@Override
	public void run() {
		new EpisodeLister(outer.episodes, source, first, last);
		// Posted through the activity handler so the fragment's UI work runs on that handler's
		// thread.
		outer.mainActivity.getHandler().post(outer.fragment.batchDoneRunnable);
	}
}
