/*
 * Completes MainHelpFragment.slideOut: when the pager's upward translation ends, it makes the
 * shift lasting through layout margins and shows the footer bar.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class SlideInListener
    implements android.view.animation.Animation.AnimationListener
{

    final MainHelpFragment fragment;

    SlideInListener(MainHelpFragment mainHelpFragment)
    {
        fragment = mainHelpFragment;
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)fragment.pager.getLayoutParams();
        // This is the same offset the animation used, so the pager stays where the slide left it;
        // for a screenHeight of 1920 the top margin becomes -600 and the footer's bottom margin
        // becomes 320.
        layoutParams.topMargin = (int)((double)(-fragment.screenHeight) / 3.2000000000000002D);
        fragment.pager.setLayoutParams(layoutParams);
        fragment.footerBar.setVisibility(View.VISIBLE);
        layoutParams = (RelativeLayout.LayoutParams)fragment.footerBar.getLayoutParams();
        layoutParams.bottomMargin = fragment.screenHeight / 6;
        fragment.footerBar.setLayoutParams(layoutParams);
    }
}
