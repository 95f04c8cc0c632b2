package unnamed;

// Called when a MediaSource reports an error; returns true if the error was handled.
public interface SourceErrorListener {
	boolean onError(MediaSource mp, int what, int extra);
}
