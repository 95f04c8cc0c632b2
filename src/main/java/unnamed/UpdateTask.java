/*
 * Merges one batch of loaded episodes into the shared maps on the handler's thread. Custom
 * episodes are removed first and re-added last, so they follow the loaded ones in each map.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class UpdateTask implements Runnable {
	final EpisodeRepository manager;
	private boolean append;
	private Map episodes;
	private Map episodesMap;

	UpdateTask(EpisodeRepository manager, Map episodes) {
		this.manager = manager;
		append = false;
		// Copies the batch, so the loader can clear or refill its own map after posting.
		this.episodes = new LinkedHashMap(episodes);
	}

	UpdateTask(EpisodeRepository manager, Map episodes, boolean append) {
		this.manager = manager;
		episodesMap = new LinkedHashMap(episodes);
		this.append = true;
	}

	@Override
	public void run() {
		//确定我们稍后可以读取这些定制章节的地图
		for (Iterator iterator = manager.pendingEpisodes.keySet().iterator(); iterator.hasNext();) {
			String pendingTitle = (String) iterator.next();
			manager.allEpisodes.remove(pendingTitle);
			manager.listenedEpisodes.remove(pendingTitle);
			manager.unlistenedEpisodes.remove(pendingTitle);
		}

		//如果追加标记为真，将下一块历史到列表的顶部。
		// 添加一个新的一集在历史的顶部
		if (append) {
			// Rebuilds the maps with the batch first and the earlier contents after. cafeCount
			// restarts at zero, since addEpisode counts only first inserts, and a title found in
			// both keeps its batch position.
			Map oldOnes = new LinkedHashMap(manager.allEpisodes);
			manager.allEpisodes.clear();
			manager.listenedEpisodes.clear();
			manager.cafeCount = 0;
			manager.unlistenedEpisodes.clear();
			for (Iterator iterator = episodesMap.values().iterator(); iterator.hasNext();) {
				Episode episode = (Episode) iterator.next();
				manager.addEpisode(episode);
			}

			for (Iterator iterator = oldOnes.values().iterator(); iterator.hasNext();) {
				Episode episode = (Episode) iterator.next();
				manager.addEpisode(episode);
			}

		} else {
			// Titles already held keep their place, and only new titles go at the end.
			for (Iterator iterator = episodes.values().iterator(); iterator.hasNext();) {
				Episode episode = (Episode) iterator.next();
				manager.addEpisode(episode);
			}

		}

		//重新加入自定义剧集
		for (Iterator iterator = manager.pendingEpisodes.values().iterator(); iterator.hasNext();) {
			Episode episode = (Episode) iterator.next();
			manager.addEpisode(episode);
		}

		manager.notifyAdapters();
	}
}
