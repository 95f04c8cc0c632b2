package unnamed;

// Receives the path chosen in FileBrowserDialog.
public interface PathListener {
	void onPathSelected(String path);
}
