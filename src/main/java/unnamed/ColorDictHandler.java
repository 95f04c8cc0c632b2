/*
 * Handler for the com.socialnmobile.colordict package that accepts only its Main activity; search
 * sets no action and puts the query under both "query" and "EXTRA_QUERY".
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.util.HashSet;
import java.util.Set;

class ColorDictHandler extends DictionaryHandler {
	ColorDictHandler() {
		this.name = "ColorDict";
		this.packageName = "com.socialnmobile.colordict";
	}

	@Override
	public String findActivityName(final Context context) {
		// The field is cleared first, so a failed lookup leaves search with nothing to launch.
		this.activityName = null;
		final Set options = new HashSet();
		options.add("com.socialnmobile.colordict.activity.Main");
		return this.resolveActivity(context, options);
	}

	@Override
	public void search(final Context context, final String query) {
		if (this.activityName != null) {
			final Intent intent = this.buildIntent();
			intent.putExtra("query", query);
			// The same query is put under both keys; neither one replaces the other.
			intent.putExtra("EXTRA_QUERY", query);
			context.startActivity(intent);
		}
	}

	@Override
	public Drawable getIcon(final Context context) {
		return this.loadIcon(context);
	}
}
