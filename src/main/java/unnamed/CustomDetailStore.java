package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Episodes added by hand, with their own detail lines and tags. Nothing in the app adds any, so
 * the store is always empty.
 */
public class CustomDetailStore {
	private static CustomDetailStore instance = new CustomDetailStore();

	public static CustomDetailStore getInstance() {
		return instance;
	}

	public boolean hasCustomDetail(String title) {
		return false;
	}

	public List getCustomDetail(String title) {
		return new ArrayList();
	}

	public boolean contains(String title) {
		return false;
	}

	public boolean isCustom(String title) {
		return contains(title);
	}

	public Set getTags(String title) {
		return new LinkedHashSet();
	}

	public Map getCustomEpisodes() {
		return new LinkedHashMap();
	}
}
