package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.torsario.myeslpod.MainActivity;

/**
 * Pages of the main screen: MainActivity's three static fragments (online, local, download),
 * added to and detached from the framework FragmentManager as the pager needs them.
 */
public class TabPagerAdapter extends PagerAdapter {
	private final FragmentManager fragmentManager;
	private FragmentTransaction transaction;

	public TabPagerAdapter(MainActivity activity, FragmentManager fm) {
		fragmentManager = fm;
	}

	private Fragment getItem(int position) {
		if (position == 0)
			return MainActivity.getOnlineList();
		if (position == 1)
			return MainActivity.getLocalList();
		return MainActivity.getDownloadList();
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (transaction == null)
			transaction = fragmentManager.beginTransaction();
		Fragment fragment = getItem(position);
		// A detached fragment is no longer "added"; it comes back with attach.
		if (fragment.isDetached())
			transaction.attach(fragment);
		else
			transaction.add(container.getId(), fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (transaction == null)
			transaction = fragmentManager.beginTransaction();
		transaction.detach((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			transaction.commitAllowingStateLoss();
			transaction = null;
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
