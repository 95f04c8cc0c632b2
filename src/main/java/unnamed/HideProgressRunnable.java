package unnamed;

import android.view.View;

/**
 * Hides the batch progress bar only. The batch button stays as it is.
 */
class HideProgressRunnable implements Runnable {
	final DownloadFragment outer;
	
	HideProgressRunnable(DownloadFragment f0) {
		outer = f0;
	}
	
	public void run() {
		outer.batchProgress.setVisibility(View.GONE);
	}
}
