package unnamed;

import android.support.v4.view.PagerAdapter;

/**
 * Base of the pager adapters that page plain views.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
}
