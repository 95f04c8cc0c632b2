/*
 * Posted by the loader on a first load, it empties all three episode maps on the handler's thread
 * and then notifies adapters.
 */
package unnamed;

class ClearTask implements Runnable {
	final EpisodeRepository manager;

	ClearTask(EpisodeRepository manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.allEpisodes.clear();
		manager.listenedEpisodes.clear();
		manager.unlistenedEpisodes.clear();
		manager.notifyAdapters();
	}
}
