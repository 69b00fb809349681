package android.support.v4.app;

import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's FragmentStatePagerAdapter: each page is a fragment that the
 * platform's fragment manager adds to the pager and removes again.
 */
public abstract class FragmentStatePagerAdapter {
	private final FragmentManager fragmentManager;
	private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();

	public FragmentStatePagerAdapter(FragmentManager fm) {
		fragmentManager = fm;
	}

	public abstract int getCount();

	public abstract Fragment getItem(int position);

	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = fragments.get(position);
		if (fragment == null) {
			fragment = getItem(position);
			fragments.put(position, fragment);
			fragmentManager.platform.beginTransaction().add(container.getId(), fragment).commitNow();
		}
		return fragment;
	}

	/**
	 * This drops the page's state, unlike the library, which saves it for when the page is made
	 * again.
	 */
	public void destroyItem(ViewGroup container, int position, Object object) {
		fragments.remove(position);
		fragmentManager.platform.beginTransaction().remove((Fragment) object).commitNow();
	}
}
