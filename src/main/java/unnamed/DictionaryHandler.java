/*
 * Base for handlers that open an external dictionary app. Subclasses set name and packageName,
 * findActivityName fills activityName through resolveActivity, and search then launches the
 * explicit Intent from buildIntent. Because activityName is shared state, findActivityName or
 * isInstalled must run before search or buildIntent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import java.util.Iterator;
import java.util.Set;

abstract class DictionaryHandler {
	String name;

	String getName() {
		return this.name;
	}

	public abstract String findActivityName(Context context);

	/**
	 * The outer loop follows the package's declared activity order and the inner loop tests each
	 * set entry, so with several matches the first declared activity wins.
	 */
	String resolveActivity(final Context context,
			final Set acceptableActivityNames) {
		this.activityName = null;
		final PackageManager pm = context.getPackageManager();
		try {
			final PackageInfo pinfo = pm.getPackageInfo(this.packageName,
					PackageManager.GET_ACTIVITIES);
			// Only the requested package counts as a match.
			if (pinfo.packageName.equals(this.packageName)) {
				for (int i = 0; i < pinfo.activities.length; ++i) {
					for (final Iterator it = acceptableActivityNames
							.iterator(); it.hasNext();) {
						final String candidate = (String) it.next();
						if (candidate.equals(pinfo.activities[i].name)) {
							this.activityName = candidate;
							return this.activityName;
						}
					}
				}
			}
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached when the package is missing or none of its activities is in the set.
		final SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// If the saved "DICT" choice names this handler it is replaced by "Google Translate";
		// commit writes the change synchronously.
		if (sp.getString("DICT", "Google Translate").equals(this.name)) {
			sp.edit().putString("DICT", "Google Translate").commit();
		}
		return null;
	}

	String packageName;

	String activityName;

	public abstract void search(Context context, String query);

	Intent buildIntent() {
		final Intent intent = new Intent();
		// NEW_TASK lets a non-Activity context start it, and CLEAR_TASK clears any existing task
		// of the dictionary before it starts.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// activityName must already be resolved; subclasses check it for null before calling.
		intent.setClassName(this.packageName, this.activityName);
		return intent;
	}

	public abstract Drawable getIcon(Context context);

	/**
	 * The lookup also sets activityName and may reset the "DICT" preference.
	 */
	boolean isInstalled(final Context context) {
		return this.findActivityName(context) != null;
	}

	/**
	 * Returns the package's application icon, or null when the package is not installed.
	 */
	Drawable loadIcon(final Context context) {
		final PackageManager pm = context.getPackageManager();
		try {
			final PackageInfo pinfo = pm.getPackageInfo(this.packageName,
					PackageManager.GET_ACTIVITIES);
			if (pinfo.packageName.equals(this.packageName)) {
				return pinfo.applicationInfo.loadIcon(pm);
			}
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
