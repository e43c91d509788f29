/*
 * Runs the first page of the help walkthrough, with a base image, a text image and a hand image
 * readied for a downward swipe. onCreateView gives SlideHandler to the gesture view and calls
 * showInitialState(false); SlideHandler and SlideAnimationListener then change the same fields as
 * messages arrive and the animation ends. stage starts at 6, and SlideHandler moves it through 7,
 * 8 and 9. onDestroyView releases firstBitmap and cachedBitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.soltador.calculator.R;
import com.soltador.calculator.view.GestureImageView;

public final class IntroFragment extends BaseFragment {
	ImageView bottomImage;
	FrameLayout pageFrame;
	private View rootView;
	GestureImageView gestureImage;
	Handler handler = new SlideHandler(this);
	private FrameLayout slideFrame;
	ImageView topImage;
	TranslateAnimation slideAnimation;
	/**
	 * Filled lazily by SlideHandler on messages 6 and 17, and recycled only in onDestroyView.
	 */
	Bitmap cachedBitmap;
	private Bitmap firstBitmap;
	int stage = 6;
	MainHelpFragment controller;

	@Override
	final public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.intro_layout, container, false);
		this.gestureImage = (GestureImageView) rootView.findViewById(R.id.helpHand);
		this.gestureImage.setGestureHandler(handler);
		this.bottomImage = (ImageView) rootView.findViewById(R.id.helpText);
		this.topImage = (ImageView) rootView.findViewById(R.id.helpBase);
		this.slideFrame = (FrameLayout) rootView.findViewById(R.id.slideFrame);
		this.pageFrame = (FrameLayout) rootView.findViewById(R.id.pageController);
		// Moves the hand 200 pixels down; SlideHandler starts it on the gesture view for message
		// 44.
		this.slideAnimation = new TranslateAnimation(0, 0, 0, (float) 200.0);
		showInitialState(false);
		return rootView;
	}
	
	final void showInitialState(boolean hasBeenSlide) {
		// Loaded once and reused by later resets; recycled and cleared only in onDestroyView.
		if (firstBitmap == null)
			firstBitmap = BitmapLoader.load(this.getActivity().getResources(), R.drawable.help_step1_1);
		topImage.setImageBitmap(firstBitmap);
		bottomImage.setImageBitmap(BitmapLoader.load(this.getActivity().getResources(), R.drawable.help_text1));
		gestureImage.setSwitchUp(false);
		gestureImage.setClickEvent(false);
		gestureImage.setSwitchDown(true);
		gestureImage.setImageBitmap(BitmapLoader.load(this.getActivity().getResources(), R.drawable.hand_down));
		// Only the true case touches controller, so it must be set before a reset; currentPage
		// goes to slideLayout before being set to 0.
		if (hasBeenSlide) {
			((FrameLayout.LayoutParams) slideFrame.getLayoutParams()).topMargin = 0;
			this.controller.slideLayout(this.controller.currentPage, 0, slideFrame);
			this.controller.currentPage = 0;
		}
		// A new listener is attached on every reset and replaces the previous one.
		slideAnimation.setAnimationListener(new SlideAnimationListener(this));
		this.handler.sendEmptyMessageDelayed(35, 1000);
	}
	
	@Override
	final public void onDestroyView() {
		// The isRecycled checks keep a bitmap from being recycled twice. The fields are cleared so a
		// view made again loads them anew.
		if (firstBitmap != null && !firstBitmap.isRecycled())
			firstBitmap.recycle();
		if (cachedBitmap != null && !cachedBitmap.isRecycled())
			cachedBitmap.recycle();
		firstBitmap = cachedBitmap = null;
		System.gc();
		super.onDestroyView();
	}

}
