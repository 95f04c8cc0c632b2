/*
 * Runs when a batch listing ends: it queues the batch's episodes for download, re-enables the
 * batch button and hides the batch progress bar.
 */
package unnamed;

import android.view.View;

class BatchDoneRunnable implements Runnable {
	final DownloadFragment fragment;
	
	BatchDoneRunnable(DownloadFragment fragment) {
		this.fragment = fragment;
	}
	
	public void run() {
		fragment.addDownloads(fragment.batchDownloader.getEpisodes());
		fragment.batchButton.setEnabled(true);
		fragment.batchProgress.setVisibility(View.GONE);
	}
}
