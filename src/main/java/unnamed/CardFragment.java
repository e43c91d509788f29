/*
 * Runs one card page of an animated help walkthrough, with a base image, a text image and a hand
 * image readied for an upward swipe. onCreateView finds the views, gives CardHandler to the
 * gesture view and calls showState(false); showState(true) also resets the page and slides its
 * frame back through the controller. showState and CardHandler both queue message 35 one second
 * ahead, and CardHandler runs the animation built here on message 4. onDestroyView recycles only
 * the two bitmaps kept in fields.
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

public final class CardFragment extends BaseFragment {
	ImageView bottomImage;
	private View rootView;
	GestureImageView gestureImage;
	/**
	 * Built with this fragment when the fields are set up, so it exists before onCreateView passes
	 * it to the gesture view.
	 */
	private Handler handler = new CardHandler(this);
	FrameLayout infoFrame;
	private FrameLayout slideFrame;
	private ImageView topImage;
	TranslateAnimation slideAnimation;
	private Bitmap secondBitmap, firstBitmap;
	MainHelpFragment controller;
	
	@Override
	final public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.cards_layout, container, false);
		this.bottomImage = (ImageView) rootView.findViewById(R.id.cardText);
		this.gestureImage = (GestureImageView) rootView.findViewById(R.id.cardHand);
		this.gestureImage.setGestureHandler(handler);
		this.topImage = (ImageView) rootView.findViewById(R.id.cardBase);
		this.infoFrame = (FrameLayout) rootView.findViewById(R.id.cardLabels);
		this.slideFrame = (FrameLayout) rootView.findViewById(R.id.topLayout);
		// Moves the target 70 pixels up on the Y axis, with no duration set here.
		this.slideAnimation = new TranslateAnimation(0, 0, 0, (float) -70.0);
		// Called with false, so the controller is not touched and may still be unset when the view
		// is created.
		showState(false);
		return rootView;
	}
	
	public final void showState(boolean hasBeenSlide) {
		if (this.infoFrame.getVisibility() == View.GONE)
			this.infoFrame.setVisibility(View.VISIBLE);
		// Loaded once and kept across resets until onDestroyView recycles and clears it.
		if (this.secondBitmap == null)
			this.secondBitmap = BitmapLoader.load(this.getActivity().getResources(), R.drawable.help_step3_2);
		if (hasBeenSlide) {
			if (this.firstBitmap == null)
				this.firstBitmap = BitmapLoader.load(this.getActivity().getResources(), R.drawable.help_step1_2);
			((FrameLayout.LayoutParams) this.slideFrame.getLayoutParams()).topMargin = 0;
			// Only reached with true, which needs controller set first; currentPage is read here
			// before it is overwritten with 0.
			this.controller.slideLayout(this.controller.currentPage, 0, this.slideFrame);
			this.controller.currentPage = 0;
		}
		this.topImage.setImageBitmap(this.secondBitmap);
		this.bottomImage.setImageBitmap(BitmapLoader.load(this.getActivity().getResources(), R.drawable.help_text3_1));
		this.gestureImage.setSwitchDown(false);
		this.gestureImage.setClickEvent(false);
		this.gestureImage.setSwitchUp(true);
		this.gestureImage.setImageBitmap(BitmapLoader.load(this.getActivity().getResources(), R.drawable.hand_up));
		this.slideAnimation.setAnimationListener(new CardAnimationListener(this));
		// Click events stay off until CardHandler handles message 35 one second later.
		this.handler.sendEmptyMessageDelayed(35, 1000);
	}
	
	@Override
	final public void onDestroyView() {
		// The isRecycled checks keep a bitmap from being recycled twice. The fields are cleared so a
		// view made again loads them anew.
		if (this.secondBitmap != null && !this.secondBitmap.isRecycled())
			this.secondBitmap.recycle();
		if (this.firstBitmap != null && !this.firstBitmap.isRecycled())
			this.firstBitmap.recycle();
		this.secondBitmap = this.firstBitmap = null;
		System.gc();
		super.onDestroyView();
	}
}
