/*
 * When the intro page's hand animation ends, swaps in the follow-up text and hand images and
 * clears the downward-swipe switch; start and repeat do nothing.
 */
package unnamed;

import android.view.animation.Animation;

import com.soltador.calculator.R;

final class SlideAnimationListener implements Animation.AnimationListener {
	final IntroFragment fragment;
	
	SlideAnimationListener(IntroFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Runs after each play of slideAnimation, which showInitialState attaches to this listener.
	 */
	@Override
	final public void onAnimationEnd(Animation animation) {
		this.fragment.bottomImage.setImageBitmap(BitmapLoader.load(this.fragment.getActivity().getResources(), R.drawable.help_text1_1));
		this.fragment.gestureImage.setImageBitmap(BitmapLoader.load(this.fragment.getActivity().getResources(), R.drawable.hand_down_clean));
		this.fragment.gestureImage.setSwitchDown(false);
	}
	
	@Override
	final public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	final public void onAnimationStart(Animation animation) {
	}
}
