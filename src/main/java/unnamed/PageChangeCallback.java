package unnamed;

import android.support.v4.view.ViewPager;

/**
 * Page change listener of the app's view pagers.
 */
public interface PageChangeCallback extends ViewPager.OnPageChangeListener {
}
