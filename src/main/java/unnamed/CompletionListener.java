package unnamed;

// Called when a MediaSource reaches the end of its media.
public interface CompletionListener {
	void onCompletion(MediaSource mp);
}
