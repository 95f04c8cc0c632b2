/*
 * Posted to the fragment's handler when a search finishes. It hides the search progress bar and
 * re-enables the menu item, with its icon back at full opacity.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

class HideSearchProgressRunnable implements Runnable {
	final OnlineFragment fragment;

	HideSearchProgressRunnable(OnlineFragment onlineFragment) {
		fragment = onlineFragment;
	}

	@Override
	public void run() {
		fragment.progressBar.setVisibility(View.GONE);
		fragment.menuItem.setEnabled(true);
		Drawable icon = fragment.menuItem.getIcon();
		if (icon != null) {
			icon.setAlpha(255);
		}
	}
}
