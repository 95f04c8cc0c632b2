/*
 * When run, hides the batch progress bar without re-enabling the batch button.
 */
package unnamed;

import android.view.View;

class HideProgressRunnable implements Runnable {
	final DownloadFragment fragment;
	
	HideProgressRunnable(DownloadFragment fragment) {
		this.fragment = fragment;
	}
	
	public void run() {
		fragment.batchProgress.setVisibility(View.GONE);
	}
}
