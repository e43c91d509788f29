/*
 * Runs the help pager's setup and page swaps on the handler's thread, working entirely through
 * HelpFlipFragment fields. Message 4 creates the frames and image views, loads the bitmaps, finds
 * the layout views and attaches a ViewListPagerAdapter over fragment.pages. Messages 1 and 2
 * rewrite pages, clear the pager's views, notify the adapter and select a page. They set
 * fragment.state around the selection so PagerPageListener reacts in the intended branch. Message
 * 2 also schedules 45, which hides pageFrame 600 ms later, and 35 turns clicks on gestureImage
 * back on.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.soltador.calculator.R;
import com.soltador.calculator.view.GestureImageView;

/**
 * Builds and rearranges the pager pages. 4 builds everything, 1 and 2 change the page list, 45
 * hides pageFrame, 35 turns clicks on. Exceptions are printed and dropped.
 */
final class HelpFlipHandler extends Handler {
	final HelpFlipFragment fragment;
	
	HelpFlipHandler(HelpFlipFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	final public void handleMessage(Message msg) {
		try {
			// Codes other than 1, 2, 4, 35 and 45 reach default and are ignored.
			switch (msg.what) {
			case 1:
					// From [backFrame, frontFrame] this gives [backFrame, secondFrame].
					this.fragment.pages.remove(this.fragment.pages.size() - 1);
					this.fragment.pages.add(1, this.fragment.secondFrame);
					this.fragment.pager.removeAllViews();
					this.fragment.pagerAdapter.notifyDataSetChanged();
					// Set before setCurrentItem, so the selection it causes takes the state 2
					// branch of the page listener.
					this.fragment.state = 2;
					// With the usual two pages, this selects index 1, the newly placed
					// secondFrame.
					this.fragment.pager.setCurrentItem(this.fragment.pages.size() - 1);
					return;
			case 2:
					// Only while pageFrame is gone is it shown and the hint and hand set up.
					if (this.fragment.pageFrame.getVisibility() == View.GONE) {
						this.fragment.pageFrame.setVisibility(View.VISIBLE);
						this.fragment.hintImage.setImageBitmap(BitmapLoader.load(this.fragment.getActivity().getResources(), R.drawable.help_hint1));
						this.fragment.gestureImage.setImageBitmap(BitmapLoader.load(this.fragment.getActivity().getResources(), R.drawable.help_front2));
						// Both switches and clicks on gestureImage are turned off here. Message 35
						// is what turns clicks back on.
						this.fragment.gestureImage.setSwitchDown(false);
						this.fragment.gestureImage.setSwitchUp(false);
						this.fragment.gestureImage.setClickEvent(false);
					}
					// State is 0 while the list is rebuilt, so a selection during
					// setCurrentItem(0) only takes the state 0 branch. 3 is set afterwards.
					this.fragment.state = 0;
					// The new list is [secondFrame, secondBackImage].
					this.fragment.pages.clear();
					this.fragment.pages.add(0, this.fragment.secondFrame);
					this.fragment.pages.add(1, this.fragment.secondBackImage);
					this.fragment.pager.removeAllViews();
					this.fragment.pagerAdapter.notifyDataSetChanged();
					this.fragment.pager.setCurrentItem(0);
					this.fragment.state = 3;
					// pageFrame is hidden again after 600 ms.
					this.sendEmptyMessageDelayed(45, 600);
					return;
			case 35:
					this.fragment.gestureImage.setClickEvent(true);
					return;
			case 45:
					this.fragment.pageFrame.setVisibility(View.GONE);
					return;
			// Must run while the fragment is attached. If getActivity() is null, the first
			// resource load throws, the catch only prints it, and setup stops with the fields
			// partly set.
			case 4:
					// idleBitmap is shown and pendingBitmap recycled by the page listener in state
					// 1.
					this.fragment.pendingBitmap = BitmapLoader.load(this.fragment.getActivity().getResources(), R.drawable.help_step1_2);
					this.fragment.idleBitmap = BitmapLoader.load(this.fragment.getActivity().getResources(), R.drawable.help_step1_1);
					this.fragment.frontFrame = new FrameLayout(this.fragment.getActivity());
					this.fragment.backFrame = new FrameLayout(this.fragment.getActivity());
					this.fragment.secondFrame = new FrameLayout(this.fragment.getActivity());
					this.fragment.backImage = new ImageView(this.fragment.getActivity());
					this.fragment.frontImage = new ImageView(this.fragment.getActivity());
					this.fragment.secondFrontImage = new ImageView(this.fragment.getActivity());
					this.fragment.secondCloseImage = new ImageView(this.fragment.getActivity());
					this.fragment.secondOpenImage = new ImageView(this.fragment.getActivity());
					this.fragment.secondBackImage = new ImageView(this.fragment.getActivity());
					// MATRIX draws each bitmap through the view's image matrix, which by default
					// places it at its own size from the top-left with no fitting.
					this.fragment.backImage.setScaleType(ImageView.ScaleType.MATRIX);
					this.fragment.frontImage.setScaleType(ImageView.ScaleType.MATRIX);
					this.fragment.secondCloseImage.setScaleType(ImageView.ScaleType.MATRIX);
					this.fragment.secondOpenImage.setScaleType(ImageView.ScaleType.MATRIX);
					this.fragment.secondFrontImage.setScaleType(ImageView.ScaleType.MATRIX);
					this.fragment.secondBackImage.setScaleType(ImageView.ScaleType.MATRIX);
					this.fragment.startBitmap = BitmapLoader.load(this.fragment.getActivity().getResources(), R.drawable.help_hint1);
					this.fragment.endBitmap = BitmapLoader.load(this.fragment.getActivity().getResources(), R.drawable.help_hint2);
					this.fragment.flipBitmap = BitmapLoader.load(this.fragment.getActivity().getResources(), R.drawable.help_hint3);
					this.fragment.closeBitmap = BitmapLoader.load(this.fragment.getActivity().getResources(), R.drawable.help_front2);
					this.fragment.openBitmap = BitmapLoader.load(this.fragment.getActivity().getResources(), R.drawable.help_front1);
					// startBitmap is shown by both frontImage and secondFrontImage, so recycling
					// it in onDestroyView affects both views.
					this.fragment.frontImage.setImageBitmap(this.fragment.startBitmap);
					this.fragment.backImage.setImageBitmap(this.fragment.endBitmap);
					this.fragment.secondCloseImage.setImageBitmap(this.fragment.closeBitmap);
					this.fragment.secondOpenImage.setImageBitmap(this.fragment.openBitmap);
					this.fragment.secondFrontImage.setImageBitmap(this.fragment.startBitmap);
					this.fragment.secondBackImage.setImageBitmap(this.fragment.flipBitmap);
					// One params object is shared by all the views added below.
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
					this.fragment.frontFrame.addView(this.fragment.frontImage, params);
					// Added after frontImage in the same FrameLayout, so it is drawn on top of it.
					this.fragment.frontFrame.addView(this.fragment.secondOpenImage, params);
					this.fragment.secondFrame.addView(this.fragment.secondFrontImage, params);
					this.fragment.secondFrame.addView(this.fragment.secondCloseImage, params);
					this.fragment.backFrame.addView(this.fragment.backImage, params);
					// The first list is [backFrame, frontFrame], without the pages of an earlier
					// view; the last item is selected below, so the pager starts on frontFrame.
					this.fragment.pages.clear();
					this.fragment.pages.add(this.fragment.backFrame);
					this.fragment.pages.add(this.fragment.frontFrame);
					// These lookups need rootView, which onCreateView inflates before posting
					// message 4.
					this.fragment.hintImage = (ImageView) this.fragment.rootView.findViewById(R.id.pagerBaseFrame);
					this.fragment.gestureImage = (GestureImageView) this.fragment.rootView.findViewById(R.id.pagerGestures);
					// gestureImage is given this same handler to send its messages to.
					this.fragment.gestureImage.setGestureHandler(this.fragment.handler);
					this.fragment.topImage = (ImageView) this.fragment.rootView.findViewById(R.id.pagerLabel);
					this.fragment.topImage.setImageBitmap(BitmapLoader.load(this.fragment.getActivity().getResources(), R.drawable.help_step1_2));
					// The pager width is set from topImage's size once layout is done; see
					// LayoutSizeListener.
					this.fragment.topImage.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this));
					this.fragment.pager = (ViewPager) this.fragment.rootView.findViewById(R.id.pager);
					this.fragment.hintFrame = (FrameLayout) this.fragment.rootView.findViewById(R.id.pagerHintFrame);
					this.fragment.pageFrame = (FrameLayout) this.fragment.rootView.findViewById(R.id.pageFrame);
					// The adapter wraps fragment.pages itself, which is why messages 1 and 2 edit
					// that list and then notify the adapter.
					this.fragment.pagerAdapter = new ViewListPagerAdapter(this.fragment.pages);
					this.fragment.pager.setAdapter(this.fragment.pagerAdapter);
					this.fragment.pager.setOnPageChangeListener(this.fragment.pageListener);
					this.fragment.pager.setCurrentItem(this.fragment.pages.size() - 1);
					return;
			default:
					return;
			}
		} catch (Exception e) {
			// Any exception, such as an index error from the list edits or a null view, is
			// printed, and the message is not retried.
			e.printStackTrace();
		}
	}
}
