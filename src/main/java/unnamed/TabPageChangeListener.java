package unnamed;

import android.app.ActionBar;
import android.support.v4.view.ViewPager;

import com.torsario.myeslpod.MainActivity;

/**
 * Selects the action bar tab of the page the user swiped to.
 */
public class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final ActionBar actionBar;

	public TabPageChangeListener(MainActivity activity, ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	@Override
	public void onPageSelected(int position) {
		actionBar.setSelectedNavigationItem(position);
	}
}
