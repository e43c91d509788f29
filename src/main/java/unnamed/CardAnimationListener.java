/*
 * Hides a CardFragment's info frame when an animation ends by setting it to GONE, so it no longer
 * takes layout space. The start and repeat callbacks do nothing, and infoFrame must already be set
 * when the animation ends.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Runs when the card text's slide, set up in CardFragment, ends: the card labels go away until
 * showState shows them again.
 */
final class CardAnimationListener implements Animation.AnimationListener {
	final CardFragment fragment;

	CardAnimationListener(CardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	final public void onAnimationEnd(Animation animation) {
		this.fragment.infoFrame.setVisibility(View.GONE);
	}

	@Override
	final public void onAnimationRepeat(Animation animation) {
	}

	@Override
	final public void onAnimationStart(Animation animation) {
	}
}
