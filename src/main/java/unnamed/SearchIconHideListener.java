/*
 * Animation callback for FormulaBrowserFragment: when its animation ends it hides the collapse
 * icon and shows the search icon, the reverse of SearchIconShowListener. Start and repeat events
 * do nothing, so the swap happens only once the animation has finished.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

final class SearchIconHideListener
    implements Animation.AnimationListener
{
    final FormulaBrowserFragment fragment;

    SearchIconHideListener(FormulaBrowserFragment browserFragment)
    {
    	super();
        fragment = browserFragment;
    }

    public final void onAnimationStart(Animation animation)
    {
    }

    public final void onAnimationEnd(Animation animation)
    {
        fragment.collapseIcon.setVisibility(View.GONE);
        if (fragment.collapseIcon.getVisibility() == View.GONE)
        {
            fragment.searchIcon.setVisibility(View.VISIBLE);
        }
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }
}
