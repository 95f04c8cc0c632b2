package unnamed;

class ClearTask implements Runnable {
	final EpisodeRepository manager;

	ClearTask(EpisodeRepository manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.allEpisodes.clear();
		manager.eslPodEpisodes.clear();
		manager.cafeEpisodes.clear();
		manager.notifyAdapters();
	}
}
