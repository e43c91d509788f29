/*
 * Only the end of the animation matters; start and repeat do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Runs when the title overlays have slid off; hides them until showTitle shows them again.
 */
final class TitleAnimationListener implements Animation.AnimationListener {
	final MainHelpFragment fragment;

	TitleAnimationListener(MainHelpFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	final public void onAnimationEnd(Animation animation) {
		// INVISIBLE rather than GONE, so both overlays keep their layout space and nothing around
		// them shifts.
		this.fragment.overlayA.setVisibility(View.INVISIBLE);
		this.fragment.overlayB.setVisibility(View.INVISIBLE);
	}

	@Override
	final public void onAnimationRepeat(Animation animation) {
	}

	@Override
	final public void onAnimationStart(Animation animation) {
	}
}
