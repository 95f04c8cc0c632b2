package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Analytics v3 tracker (EasyTracker): keeps and logs every event sent,
 * contacts nothing.
 */
public class AnalyticsTracker {
	private static final AnalyticsTracker instance = new AnalyticsTracker();
	private static final List events = new ArrayList();

	public static AnalyticsTracker getInstance(Context context) {
		return instance;
	}

	public void onActivityStart(Activity activity) {
	}

	public void onActivityStop(Activity activity) {
	}

	public void send(Map event) {
		synchronized (events) {
			events.add(event);
		}
		Log.i("AnalyticsTracker", event.toString());
	}

	/** A copy of the events sent so far, oldest first. */
	public static List getEvents() {
		synchronized (events) {
			return new ArrayList(events);
		}
	}
}
