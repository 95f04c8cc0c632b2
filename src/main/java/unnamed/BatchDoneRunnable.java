package unnamed;

import android.view.View;

/**
 * Runs on the handler once a batch listing finishes: queues the results, then restores the batch
 * button and progress bar.
 */
class BatchDoneRunnable implements Runnable {
	final DownloadFragment outer;
	
	BatchDoneRunnable(DownloadFragment f0) {
		outer = f0;
	}
	
	public void run() {
		outer.addDownloads(outer.batchDownloader.getEpisodes());
		outer.batchButton.setEnabled(true);
		outer.batchProgress.setVisibility(View.GONE);
	}
}
