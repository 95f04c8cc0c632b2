package unnamed;

// Receives the path chosen in FileBrowserDialog.
public interface PathCallback2 {
	void onPathSelected(String path);
}
