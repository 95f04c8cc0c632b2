/*
 * Lets onPlaybackComplete run syncPlayback later through a handler.
 */
package unnamed;

class PlaybackRunnable implements Runnable {
	final PlayerNotification owner;

	PlaybackRunnable(PlayerNotification notification) {
		owner = notification;
	}

	@Override
	public void run() {
		owner.syncPlayback();
	}
}
