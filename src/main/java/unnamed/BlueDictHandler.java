/*
 * Handler for the cn.ssdl.bluedict package that accepts only cn.ssdl.main.MainActivity; search
 * launches it with the SEARCH action and the query under the "EXTRA_QUERY" extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.util.HashSet;
import java.util.Set;

class BlueDictHandler extends DictionaryHandler {
	BlueDictHandler() {
		this.name = "BlueDict";
		this.packageName = "cn.ssdl.bluedict";
	}

	@Override
	public String findActivityName(final Context context) {
		// The field is cleared first, so a failed lookup leaves search with nothing to launch.
		this.activityName = null;
		final Set options = new HashSet();
		options.add("cn.ssdl.main.MainActivity");
		return this.resolveActivity(context, options);
	}

	@Override
	public void search(final Context context, final String query) {
		// Without a prior successful findActivityName the query is dropped.
		if (this.activityName != null) {
			final Intent intent = this.buildIntent();
			intent.putExtra("EXTRA_QUERY", query);
			intent.setAction("android.intent.action.SEARCH");
			context.startActivity(intent);
		}
	}

	@Override
	public Drawable getIcon(final Context context) {
		return this.loadIcon(context);
	}
}
