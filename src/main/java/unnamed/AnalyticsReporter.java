/*
 * Static entry points that pass activity start and stop calls, and events, to the tracker returned
 * by AnalyticsTracker.getInstance for the given context. sendSimple calls sendWithDetail with an
 * empty extra, which builds an event map through EventMapBuilder.createEvent with a null fourth
 * argument and sends it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public class AnalyticsReporter {
	public static void registerActivity(final Activity activity) {
		AnalyticsTracker.getInstance(activity).onActivityStart(activity);
	}

	public static void sendSimple(final Context context,
			final String category, final String data) {
		sendWithDetail(context, category, data, "");
	}

	public static void sendWithDetail(final Context context, String category,
			String data, String extra) {
		AnalyticsTracker.getInstance(context).send(
				EventMapBuilder.createEvent(category, data, extra, null).build());
	}

	public static void unregisterActivity(final Activity activity) {
		AnalyticsTracker.getInstance(activity).onActivityStop(activity);
	}
}
