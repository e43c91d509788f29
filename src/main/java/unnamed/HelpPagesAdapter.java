/*
 * Serves help pages to a ViewPager from a caller-supplied list of fragments, returning the
 * fragment at each index, while FragmentStatePagerAdapter saves and restores page state.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public final class HelpPagesAdapter extends FragmentStatePagerAdapter {
	private ArrayList fragments;

	/**
	 * The list is kept, not copied, so changes the caller makes to it show after
	 * notifyDataSetChanged.
	 */
	public HelpPagesAdapter(final FragmentManager fm, final ArrayList items) {
		super(fm);
		this.fragments = items;
	}

	public final Fragment getItem(final int position) {
		// Positions at or past the list size return null instead of throwing.
		return (position < this.fragments.size()) ? (Fragment) this.fragments.get(position)
				: null;
	}

	public final int getCount() {
		return (this.fragments == null) ? 0 : this.fragments.size();
	}

	/**
	 * POSITION_NONE makes the pager recreate every page after notifyDataSetChanged.
	 */
	public final int getItemPosition(final Object object) {
		return POSITION_NONE;
	}
}
