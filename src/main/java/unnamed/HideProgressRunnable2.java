package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Posted when a search ends. It hides progress and re-enables the menu item with an opaque icon.
 */
class HideProgressRunnable2 implements Runnable {
	final OnlineFragment fragment;

	HideProgressRunnable2(OnlineFragment onlineFragment) {
		fragment = onlineFragment;
	}

	@Override
	public void run() {
		fragment.progressBar.setVisibility(View.GONE);
		fragment.menuItem.setEnabled(true);
		Drawable draw = fragment.menuItem.getIcon();
		if (draw != null) {
			draw.setAlpha(255);
		}
	}
}
