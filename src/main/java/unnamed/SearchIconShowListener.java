/*
 * Animation callback for FormulaBrowserFragment: when its animation ends it hides the search icon
 * and shows the collapse icon, the reverse of SearchIconHideListener. Start and repeat events do
 * nothing, so the swap happens only once the animation has finished.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

final class SearchIconShowListener
    implements Animation.AnimationListener
{
	final FormulaBrowserFragment fragment;

    SearchIconShowListener(FormulaBrowserFragment browserFragment)
    {
    	super();
        fragment = browserFragment;
    }

    public final void onAnimationStart(Animation animation)
    {
    }

    public final void onAnimationEnd(Animation animation)
    {
        fragment.searchIcon.setVisibility(View.GONE);
        if (fragment.searchIcon.getVisibility() == View.GONE)
        {
            fragment.collapseIcon.setVisibility(View.VISIBLE);
        }
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }
}
