/*
 * Pager adapter that serves fragments by position from a list supplied by the caller. The page
 * count is the list's size.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public final class FragmentListAdapter extends FragmentStatePagerAdapter {

    /**
     * Raw list whose elements getItem casts to Fragment, so it must hold only Fragment instances.
     */
    private ArrayList fragments;

	public FragmentListAdapter(FragmentManager fragmentManager, ArrayList fragments) {
		super(fragmentManager);
        this.fragments = fragments;
	}

    @Override
    public final Fragment getItem(int position) {
        if(position < fragments.size()) {
            return (Fragment)fragments.get(position);
        } else {
            // A position at or beyond the list size yields null instead of throwing.
            return null;
        }

    }

    @Override
    public final int getCount() {
        // A null list reports zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    // Forces the pager to recreate pages on every data change
    @Override
    public final int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
