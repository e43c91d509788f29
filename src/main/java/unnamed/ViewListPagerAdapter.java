/*
 * Serves pager pages straight from a list of Views. instantiateItem adds the list's View to the
 * container and returns that same View as the page key, so isViewFromObject is a plain identity
 * check.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter for ViewPager. Create list of View.
 */
public final class ViewListPagerAdapter extends BasePagerAdapter {
	public List items;

	public ViewListPagerAdapter(final List items) {
		this.items = items;
	}

	public final boolean isViewFromObject(final View view, final Object object) {
		return view == object;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final void destroyItem(final ViewGroup container, final int position,
			final Object object) {
		// A position past the list's end, as after the list shrinks, is clamped to the last item.
		container
				.removeView((View) this.items.get((position >= this.items.size()) ? this.items
						.size() - 1
						: position));
	}

	public final Object instantiateItem(final ViewGroup container, final int position) {
		// A View can have only one parent, so it is detached from any earlier container before
		// being added.
		if (((View) this.items.get(position)).getParent() != null) {
			((ViewGroup) ((View) this.items.get(position)).getParent())
					.removeView((View) this.items.get(position));
		}
		container.addView((View) this.items.get(position), 0);
		return this.items.get(position);
	}

	/**
	 * POSITION_NONE, so every page is rebuilt on a data change.
	 */
	public final int getItemPosition(final Object object) {
		return POSITION_NONE;
	}
}
