/*
 * Sends MediaSource stream completion to the shared PlayerNotification completion handler.
 */
package unnamed;

class PlayerCompletionListener implements CompletionListener {
	@Override
	public void onCompletion(MediaSource mediaSource) {
		PlayerNotification.instance.onPlaybackComplete();
	}
}
