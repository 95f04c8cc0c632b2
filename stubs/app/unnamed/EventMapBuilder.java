package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics v3 MapBuilder: an event as a map of category, action, label
 * (and value when given).
 */
public class EventMapBuilder {
	private final Map map = new LinkedHashMap();

	public static EventMapBuilder createEvent(String category, String action, String label, Long value) {
		EventMapBuilder builder = new EventMapBuilder();
		builder.map.put("category", category);
		builder.map.put("action", action);
		builder.map.put("label", label);
		if (value != null) {
			builder.map.put("value", value);
		}
		return builder;
	}

	public Map build() {
		return new LinkedHashMap(map);
	}
}
