/*
 * Completes MainHelpFragment.slideLayout by moving a frame's real top margin to where its
 * translation ended.
 */
package unnamed;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class SlideOutListener
    implements android.view.animation.Animation.AnimationListener
{

    private final int targetMargin;
    private final FrameLayout frame;
    final MainHelpFragment fragment;

    SlideOutListener(MainHelpFragment mainHelpFragment, FrameLayout frameLayout, int i)
    {
        fragment = mainHelpFragment;
        frame = frameLayout;
        targetMargin = i;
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
        // The animation is cleared first, so its translation is not drawn on top of the new
        // margin.
        frame.clearAnimation();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)frame.getLayoutParams();
        // Only a negative target is kept; a zero or positive target resets the margin to 0, so
        // -120 stays -120 and 80 becomes 0.
        if (targetMargin < 0)
        {
            layoutParams.topMargin = targetMargin;
        } else
        {
            layoutParams.topMargin = 0;
        }
        frame.setLayoutParams(layoutParams);
        frame.invalidate();
    }
}
