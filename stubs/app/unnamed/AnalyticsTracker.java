package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Analytics v3 tracker (EasyTracker): keeps and logs every event sent and
 * every screen start and stop, contacts nothing.
 */
public class AnalyticsTracker {
	private static final AnalyticsTracker instance = new AnalyticsTracker();
	private static final List events = new ArrayList();
	private static final List screens = new ArrayList();

	public static AnalyticsTracker getInstance(Context context) {
		return instance;
	}

	public void onActivityStart(Activity activity) {
		screen("start " + activity.getClass().getSimpleName());
	}

	public void onActivityStop(Activity activity) {
		screen("stop " + activity.getClass().getSimpleName());
	}

	private void screen(String entry) {
		synchronized (screens) {
			screens.add(entry);
		}
		Log.i("AnalyticsTracker", entry);
	}

	public void send(Map event) {
		synchronized (events) {
			events.add(event);
		}
		Log.i("AnalyticsTracker", event.toString());
	}

	/** The screens' starts and stops so far ("start MainActivity", "stop Settings"), oldest first. */
	public static List getScreens() {
		synchronized (screens) {
			return new ArrayList(screens);
		}
	}

	/** A copy of the events sent so far, oldest first. */
	public static List getEvents() {
		synchronized (events) {
			return new ArrayList(events);
		}
	}
}
