/*
 * When the search field is touched, swaps the category list for the search result list and shows
 * the cursor. The slide-left animation on the search icon starts only while the collapse icon is
 * GONE. Returning false lets the field still handle the touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class SearchFocusTouchListener
    implements View.OnTouchListener
{
    final FormulaBrowserFragment fragment;

    SearchFocusTouchListener(FormulaBrowserFragment browserFragment)
    {
    	super();
        fragment = browserFragment;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent)
    {
        fragment.categoryList.setVisibility(View.GONE);
        fragment.searchResultList.setVisibility(View.VISIBLE);
        if (fragment.collapseIcon.getVisibility() == View.GONE)
        {
            fragment.searchIcon.startAnimation(fragment.slideLeftAnim);
        }
        fragment.searchInput.setCursorVisible(true);
        return false;
    }
}
