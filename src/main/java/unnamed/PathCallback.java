package unnamed;

/**
 * Visitor run over each registered callback, giving all of them the same path. The cast requires
 * every callback to be a PathListener.
 */
class PathCallback implements Visitor {
	final FileBrowserDialog browser;
	private final String path;

	PathCallback(FileBrowserDialog browser, String path) {
		this.browser = browser;
		this.path = path;
	}

	public void notifyListener(PathListener listener) {
		listener.onPathSelected(path);
	}

	@Override
	public void accept(Object observer) {
		notifyListener((PathListener)observer);
	}
}
