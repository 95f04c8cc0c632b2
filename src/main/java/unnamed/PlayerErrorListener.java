/*
 * Sends MediaSource errors to PlayerNotification, which resets the player and returns true.
 */
package unnamed;

class PlayerErrorListener implements SourceErrorListener {
	@Override
	public boolean onError(MediaSource mediaSource, int what, int extra) {
		return PlayerNotification.instance.onPlaybackError();
	}
}
