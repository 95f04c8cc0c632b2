/*
 * Hands MediaPlayer completion to the shared PlayerNotification instance's completion handling.
 */
package unnamed;

import android.media.MediaPlayer;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
	@Override
	public void onCompletion(MediaPlayer mp) {
		PlayerNotification.instance.onPlaybackComplete();
	}
}
