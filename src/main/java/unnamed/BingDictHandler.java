/*
 * Handler for the bingdic.android.activity package that accepts only its result-page activity;
 * search launches that activity with the VIEW action and the query under the "query" extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.util.HashSet;
import java.util.Set;

class BingDictHandler extends DictionaryHandler {
	BingDictHandler() {
		this.name = "BingDict";
		this.packageName = "bingdic.android.activity";
	}

	@Override
	public String findActivityName(final Context context) {
		// The field is cleared before the lookup, so a failed lookup leaves it null and later
		// search calls do nothing.
		this.activityName = null;
		final Set options = new HashSet();
		options.add("bingdic.android.activity.ResultPageActivity");
		return this.resolveActivity(context, options);
	}

	@Override
	public void search(final Context context, final String query) {
		// activityName is set only by a successful findActivityName, which must run first.
		if (this.activityName != null) {
			final Intent intent = this.buildIntent();
			intent.putExtra("query", query);
			intent.setAction("android.intent.action.VIEW");
			context.startActivity(intent);
		}
	}

	@Override
	public Drawable getIcon(final Context context) {
		return this.loadIcon(context);
	}
}
