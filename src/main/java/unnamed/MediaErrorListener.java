/*
 * Hands MediaPlayer errors to PlayerNotification, which resets the player and reports them
 * handled.
 */
package unnamed;

import android.media.MediaPlayer;

class MediaErrorListener implements MediaPlayer.OnErrorListener {
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return PlayerNotification.instance.onPlaybackError();
	}
}
