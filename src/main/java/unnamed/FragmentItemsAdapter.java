/*
 * Serves pager pages from a list of Fragments that is kept by reference, not copied, so the
 * caller's changes show up after notifyDataSetChanged.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public final class FragmentItemsAdapter extends FragmentStatePagerAdapter {
	List fragments;

	public FragmentItemsAdapter(final FragmentManager fm, final List items) {
		super(fm);
		this.fragments = items;
	}

	public final int getCount() {
		return this.fragments.size();
	}

	public final Fragment getItem(final int position) {
		return (position < this.fragments.size()) ? (Fragment) this.fragments.get(position)
				: null;
	}

	public final int getItemPosition(final Object object) {
		// Makes the pager recreate every page on each data change.
		return POSITION_NONE;
	}
}
