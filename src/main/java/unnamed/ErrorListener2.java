package unnamed;

// Called when a MediaSource reports an error; returns true if the error was handled.
public interface ErrorListener2 {
	boolean onError(MediaSource mp, int what, int extra);
}
