/*
 * NetworkReceiver is a broadcast receiver bound to one DownloadFragment, reading that fragment's
 * prefs and the shared activeThreads. The else branch also runs when Wi-Fi is off but no threads
 * are active. In that case a mobile connection with DOWNLOAD_AT_START set resumes downloads
 * regardless of DOWNLOAD_WITHOUT_WIFI.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.torsario.myeslpod.R;

/**
 * Pauses all downloads on losing Wi-Fi unless DOWNLOAD_WITHOUT_WIFI is set. On reconnect it
 * resumes them when DOWNLOAD_AT_START is on and the thread limit allows.
 */
class NetworkReceiver extends BroadcastReceiver {

	NetworkReceiver(DownloadFragment downloadFragment) {
		fragment = downloadFragment;
	}

	final DownloadFragment fragment;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!NetworkUtils.isWifiConnected(context)
				&& !DownloadFragment.activeThreads.isEmpty()) {
			boolean allowNetwork = fragment.prefs.getBoolean("DOWNLOAD_WITHOUT_WIFI", false);
			if (!allowNetwork) {
				// getString needs the fragment to be attached, so the toast is shown only then.
				// Pausing happens either way.
				if (fragment.isAdded()) {
					Toast.makeText(context.getApplicationContext(),
							fragment.getString(R.string.pauseDownload), Toast.LENGTH_LONG)
							.show();
				}
				fragment.pauseAll();
			}
		} else {
			if (NetworkUtils.isConnected(context)) {
				boolean autoDownload = fragment.prefs.getBoolean("DOWNLOAD_AT_START", true);
				if (autoDownload) {
					// MAX_THREADS is stored as a string, and a non-numeric value makes parseInt
					// throw.
					int maxThreads = Integer.parseInt(fragment.prefs.getString("MAX_THREADS", "2"));
					if (DownloadFragment.activeThreads.size() < maxThreads) {
						fragment.resumeAll();
					}
				}
				
			}
		}
	}

}
