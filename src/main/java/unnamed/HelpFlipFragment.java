/*
 * Holds the views, bitmaps and state for a paged help flip. onCreateView inflates the layout and
 * posts message 4 to its HelpFlipHandler, which creates the page views, loads the bitmaps and
 * attaches the pager. After that, PagerPageListener and the handler change the page list and state
 * together. onDestroyView recycles every bitmap that is still live.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.soltador.calculator.R;
import com.soltador.calculator.view.GestureImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Help page built around a ViewPager whose pages are made in code. Setup runs in HelpFlipHandler
 * message 4, so most fields stay null until that message is handled.
 */
public final class HelpFlipFragment extends BaseFragment {
	/**
	 * hintImage and topImage are found in rootView by message 4. The other image views are created
	 * there in code.
	 */
	ImageView backImage, frontImage, secondCloseImage, secondFrontImage,
			secondBackImage, secondOpenImage, topImage, hintImage;
	FrameLayout backFrame, frontFrame;
	Bitmap startBitmap, endBitmap, flipBitmap, pendingBitmap,
			idleBitmap, closeBitmap, openBitmap;
	/**
	 * Shared with pagerAdapter. HelpFlipHandler reorders it and then calls notifyDataSetChanged.
	 */
	List pages = new ArrayList();
	GestureImageView gestureImage;
	FrameLayout hintFrame;
	ViewListPagerAdapter pagerAdapter;
	/**
	 * Read by PagerPageListener to choose what a page selection does, and set from 0 to 3 by it
	 * and HelpFlipHandler.
	 */
	int state = 0;
	boolean flipping = false;
	ViewPager pager;
	MainHelpFragment controller;
	View rootView;
	/**
	 * Created during field initialization with the no-argument constructor, so it uses the Looper
	 * of the thread that constructs the fragment.
	 */
	Handler handler = new HelpFlipHandler(this);
	PageChangeCallback pageListener = new PagerPageListener(this);
	FrameLayout pageFrame, secondFrame;
	
	@Override
	final public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.viewpager_layout, container, false);
		// Setup is posted, so it runs after this method has returned rootView.
		this.handler.sendEmptyMessage(4);
		return rootView;
	}

	@Override
	final public void onDestroyView() {
		// pendingBitmap may already be recycled and nulled by the page listener; the checks then
		// skip it.
		if (idleBitmap != null && !idleBitmap.isRecycled())
			idleBitmap.recycle();
		if (pendingBitmap != null && !pendingBitmap.isRecycled())
			pendingBitmap.recycle();
		if (startBitmap != null && !startBitmap.isRecycled())
			startBitmap.recycle();
		if (endBitmap != null && !endBitmap.isRecycled())
			endBitmap.recycle();
		if (flipBitmap != null && !flipBitmap.isRecycled())
			flipBitmap.recycle();
		if (closeBitmap != null && !closeBitmap.isRecycled())
			closeBitmap.recycle();
		if (openBitmap != null && !openBitmap.isRecycled())
			openBitmap.recycle();
		// System.gc only requests a collection and does not force one.
		System.gc();
		super.onDestroyView();
	}
}
