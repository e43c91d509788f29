package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class SearchFocusTouchListener
    implements View.OnTouchListener
{
    final FormulaListFragment2 fragment;

    SearchFocusTouchListener(FormulaListFragment2 formulalistfragment2)
    {
    	super();
        fragment = formulalistfragment2;
    }

    /**
     * Any touch on the search box enters search mode. The slide plays only while the collapse icon
     * is hidden, so repeated touches don't replay it. Returning false lets the EditText still take
     * focus.
     */
    public final boolean onTouch(View view, MotionEvent motionevent)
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
