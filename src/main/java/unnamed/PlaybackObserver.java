package unnamed;

// Told by PlayerManager when the player state changes or a new episode starts.
public interface PlaybackObserver {
	void onPlayerUpdate();

	void onPlaybackStart();
}
