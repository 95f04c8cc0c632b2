/*
 * Replaces a list's content with episodes, filtered by the favourites-only and tag switches, while
 * keeping the selected title on the same screen row. It first counts the rows from the first
 * visible one down to selectedTitle in the adapter's current order. It then finds the title's
 * index in the new list and scrolls so that index lands on the same row. The unfiltered branch
 * gives the adapter the passed map itself; the filtered branches give it a new map.
 */
package unnamed;

import android.widget.ListView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

public class ListRefresher {
	public static void refreshPreservingSelection(EpisodeAdapter adapter, Map episodes, ListView listView,
			String selectedTitle) {
		//记录选中项之前仍可见的条目数，以便刷新后保持位置
		int firstVisiblePosition = 0;
		int listPartiallyVisibleItems = 0;
		if (listView != null) {
			firstVisiblePosition = listView.getFirstVisiblePosition();
			// Scans the old key order from the first visible row; if the title is absent, the scan
			// runs to the end, so the count covers the rest of the list.
			int itemsVisible = firstVisiblePosition;
			String[] adapterKeys = new String[adapter.getEpisodes().size()];
			adapterKeys = (String[]) adapter.getEpisodes().keySet().toArray(adapterKeys);
			while(itemsVisible < adapter.getEpisodes().size() && !selectedTitle.equals(adapterKeys[itemsVisible]))
				itemsVisible++;
			listPartiallyVisibleItems = itemsVisible - firstVisiblePosition + 1;
		}
		int currentSelectionIndex = -1;
		// Each branch counts only the entries it keeps, so currentSelectionIndex is a position in
		// the map the adapter receives; an empty selectedTitle never sets it.
		if (FavoriteManager.isFavoriteOnly() && TagManager.isActive()) {
			String activeTag = TagManager.getCurrentTag();
			Map filteredEpisodes = new LinkedHashMap();
			int index = 0;
			for (Iterator iterator = episodes.entrySet().iterator(); iterator.hasNext();) {
				Entry episodeEntry = (Entry) iterator.next();
				if (FavoriteManager.isFavorite((String) episodeEntry.getKey()) && ((Episode) episodeEntry.getValue()).tags.contains(activeTag)) {
					// 选择当前的index
					if (selectedTitle.length() > 0 && selectedTitle.equals(episodeEntry.getKey()))
						currentSelectionIndex = index;
					//添加到列表
					filteredEpisodes.put(episodeEntry.getKey(), episodeEntry.getValue());
					index++;
				}
			}
			adapter.setEpisodes(filteredEpisodes);
		} else if (FavoriteManager.isFavoriteOnly() && !TagManager.isActive()) {
			//只保留收藏的剧集
			Map favoriteMap = new LinkedHashMap();
			int index = 0;
			for (Iterator iterator = episodes.keySet().iterator(); iterator.hasNext();) {
				String episodeTitle = (String) iterator.next();
				if (FavoriteManager.isFavorite(episodeTitle)) {
					// 记录选中项的位置
					if (selectedTitle.length() > 0 && selectedTitle.equals(episodeTitle))
						currentSelectionIndex = index;
					// Add to our map
					favoriteMap.put(episodeTitle, episodes.get(episodeTitle));
					index++;
				}
			}
			adapter.setEpisodes(favoriteMap);
		} else if (!FavoriteManager.isFavoriteOnly() && TagManager.isActive()) {
			//按标签筛选剧集
			String activeTag = TagManager.getCurrentTag();
			Map tagMap = new LinkedHashMap();
			int index = 0;
			for (Iterator iterator = episodes.values().iterator(); iterator.hasNext();) {
				Episode episode = (Episode) iterator.next();
				if (episode.tags.contains(activeTag)) {
					// 记录选中项的位置
					if (selectedTitle.length() > 0 && selectedTitle.equals(episode.title))
						currentSelectionIndex = index;
					//添加到我们的地图
					tagMap.put(episode.title, episode);
					index++;
				}
			}
			adapter.setEpisodes(tagMap);
		} else {
			//查看选定的当前索引
			int index = 0;
			for (Iterator iterator = episodes.keySet().iterator(); iterator.hasNext();) {
				String episodeTitle = (String) iterator.next();
				if (selectedTitle.length() > 0 && selectedTitle.equals(episodeTitle))
					currentSelectionIndex = index;
				index++;
			}

			adapter.setEpisodes(episodes);
		}
		adapter.notifyDataSetChanged();
		// 只有当我们真的有一个选定的集时。如果现在没有任何eps，为什么要费心?
		if (listView != null && currentSelectionIndex != -1) {
			// For example, first visible row 10 with the title at old row 13 gives 4; if the
			// title's new index is 15, this selects row 12, so the title is again the fourth
			// visible row. Negative results clamp to the top.
			int actualIndex = currentSelectionIndex + 1 - listPartiallyVisibleItems;
			if (actualIndex >= 0)
				listView.setSelection(actualIndex);
			else
				listView.setSelection(0);
		}
	}
}
