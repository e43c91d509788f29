/*
 * Runs a scripted help tutorial as a state machine. step holds the current stage (100 to 110);
 * advanceStep makes that stage's view changes and posts the next message, and TutorialHandler
 * turns the delayed messages into further advances or direct field updates. Input reaches the
 * handler from the next button, and imgHandler also receives the handler through
 * setGestureHandler. Titles, tab locking and sliding of the hand layer go through the
 * MainHelpFragment given to setPanel, which must be set before the first advance.
 * PagerWidthListener fills imageHeight and the pager width after the first layout.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.soltador.calculator.R;
import com.soltador.calculator.view.CustomViewPager;
import com.soltador.calculator.view.GestureImageView;
import com.soltador.calculator.view.TransparentView;

import java.util.ArrayList;
import java.util.List;

public final class TutorialFragment extends BaseFragment
    implements android.view.View.OnClickListener
{

    /**
     * Message codes handled by TutorialHandler. The codes 30, 32, 33, 46 and 55, and in places 6
     * and 35, are used as bare numbers instead.
     */
    static final int MSG_CLICK_ENABLE = 50;
    static final int MSG_CLICK_ENABLE_DELAYED = 35;
    static final int MSG_SHOW_FAQ_ENTRY = 47;
    static final int MSG_START_FAKE_SWIPE = 6;
    static final int MSG_START_HELP1_STEP_ANIM = 31;
    static final int MSG_START_OVERVIEW = 34;
    /**
     * STEP_FADED_OUT_SPEED is passed to the pager's replaceScroller. STEP_IMG_PAUSE_SPEED is the
     * delay in ms between frames of the message-31 animation.
     */
    static final int STEP_FADED_OUT_SPEED = 500;
    static final int STEP_IMG_PAUSE_SPEED = 200;
    ImageView backgroundImage;
    FrameLayout help1Layer;
    Handler handler;
    FrameLayout handlerLayer;
    ImageView helpImage;
    /**
     * Measured background height written by PagerWidthListener; it stays 0 until the first layout.
     */
    int imageHeight;
    GestureImageView imgHandler;
    /**
     * handlerLayer's own params object, captured in resetState; advanceStep writes topMargin
     * through this reference.
     */
    FrameLayout.LayoutParams layoutParams;
    /**
     * help_step1_1, loaded lazily; its intrinsic height sets how far the hand layer slides down.
     */
    Drawable leftDrawable;
    private View mRoot;
    View nextButton;
    CustomViewPager pager;
    ViewListPagerAdapter pagerAdapter;
    MainHelpFragment panel;
    /**
     * Views backing pagerAdapter; stages clear and refill this list, then call
     * notifyDataSetChanged on the adapter built from it.
     */
    List pages;
    /**
     * Current stage number. stepIndex counts frames of the message-31 animation, and 0 means the
     * animation is idle.
     */
    int step;
    int stepIndex;
    TransparentView transparentView;

    public TutorialFragment()
    {
        step = 100;
        stepIndex = 0;
        pages = new ArrayList();
        // The handler uses the no-argument Handler constructor, so it is bound to the looper of
        // the thread that constructs the fragment.
        handler = new TutorialHandler(this);
    }

    public static TutorialFragment newInstance()
    {
        return new TutorialFragment();
    }

    public final void setPanel(MainHelpFragment mainHelpFragment)
    {
        panel = mainHelpFragment;
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        mRoot = layoutInflater.inflate(R.layout.help_tutorial, viewGroup, false);
        helpImage = (ImageView)mRoot.findViewById(R.id.tutorial_image);
        imgHandler = (GestureImageView)mRoot.findViewById(R.id.tutorial_hand);
        imgHandler.setGestureHandler(handler);
        backgroundImage = (ImageView)mRoot.findViewById(R.id.tutorial_background);
        backgroundImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.help_tutorial_base));
        nextButton = mRoot.findViewById(R.id.tutorial_next);
        nextButton.setOnClickListener(this);
        help1Layer = (FrameLayout)mRoot.findViewById(R.id.tutorial_image_layer);
        handlerLayer = (FrameLayout)mRoot.findViewById(R.id.tutorial_hand_layer);
        transparentView = (TransparentView)mRoot.findViewById(R.id.tutorial_touch_blocker);
        // The pager width and imageHeight depend on measured sizes, which exist only after layout,
        // hence the listener.
        backgroundImage.getViewTreeObserver().addOnGlobalLayoutListener(new PagerWidthListener(this));
        pager = (CustomViewPager)mRoot.findViewById(R.id.tutorial_pager);
        pager.setPagingEnabled(false);
        pager.replaceScroller(STEP_FADED_OUT_SPEED, new LinearInterpolator());
        pagerAdapter = new ViewListPagerAdapter(pages);
        pager.setAdapter(pagerAdapter);
        // With false, resetState touches neither panel nor imageHeight, so it is safe to call
        // before setPanel or before the first layout has run.
        resetState(false);
        return mRoot;
    }

    /**
     * Returns to step 100 with the pager invisible (4) and help1Layer shown. With flag true it
     * also slides handlerLayer to imageHeight minus leftDrawable's intrinsic height and stores
     * that offset in panel.currentPage. Before onGlobalLayout has run, imageHeight is still 0.
     */
    public final void resetState(boolean flag)
    {
        step = 100;
        pager.setVisibility(View.INVISIBLE);
        if (help1Layer.getVisibility() == View.GONE)
        {
            help1Layer.setVisibility(View.VISIBLE);
        }
        imgHandler.setSwitchDown(false);
        imgHandler.setSwitchUp(false);
        imgHandler.setClickEvent(true);
        helpImage.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.tutorial_intro_image));
        imgHandler.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.tutorial_intro_hand));
        layoutParams = (android.widget.FrameLayout.LayoutParams)handlerLayer.getLayoutParams();
        if (flag)
        {
            if (leftDrawable == null)
            {
                leftDrawable = getActivity().getResources().getDrawable(R.drawable.help_step1_1);
            }
            layoutParams.topMargin = 0;
            panel.slideLayout(0, imageHeight - leftDrawable.getIntrinsicHeight(), handlerLayer);
            panel.currentPage = imageHeight - leftDrawable.getIntrinsicHeight();
        }
        // Posts MSG_CLICK_ENABLE_DELAYED after one second; that message unlocks tabs and hand
        // clicks and hides the touch blocker.
        handler.sendEmptyMessageDelayed(35, 1000L);
    }

    /**
     * Advances the tutorial to the next step in the pointer (swipe etc. gestures) animation.
     */
	void advanceStep() {
		// Each stage first locks input (touch blocker visible, clicks off, tabs off). Stages 103,
		// 105 and 107 leave step unchanged, and the handler moves it on: 30 sets 104, 55 sets 106
		// and 46 sets 108.
		switch (step) {
		case 100:
			transparentView.setVisibility(View.VISIBLE);
			imgHandler.setClickEvent(false);
			backgroundImage.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.help_tutorial_base));
			panel.showTitle(getActivity().getResources().getString(R.string.tutorial_step1_title), getActivity().getResources().getString(R.string.tutorial_step1_text));
			helpImage.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.tutorial_display_image));
			imgHandler.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.tutorial_display_hand));
			panel.setTabsEnabled(false);
			layoutParams.topMargin = 0;
			panel.slideLayout(panel.currentPage, 0, handlerLayer);
			// The next slide starts from currentPage, so it must always match handlerLayer's current
			// offset.
			panel.currentPage = 0;
			step = 101;
			handler.sendEmptyMessageDelayed(35, 1000L);
			break;
		// Chains without input: it posts message 6 after 500 ms to run 102, and 102 posts 6 at
		// once to reach 103.
		case 101:
			transparentView.setVisibility(View.VISIBLE);
			imgHandler.setClickEvent(false);
			panel.setTabsEnabled(false);
			helpImage.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.tutorial_pager_page1));
			imgHandler.setImageBitmap(null);
			step = 102;
			handler.sendEmptyMessageDelayed(6, 500L);
			break;
		case 102:
			imgHandler.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.tutorial_pager_hand));
			step = 103;
			panel.showTitle(getActivity().getResources().getString(R.string.tutorial_step2_title), getActivity().getResources().getString(R.string.tutorial_step2_text));
			panel.setTabsEnabled(false);
			layoutParams.topMargin = 0;
			// Slides the hand layer from 0 down to imageHeight minus leftDrawable's height, for
			// example 800 - 120 = 680, and stores 680 in currentPage for the next slide back.
			panel.slideLayout(0, imageHeight - leftDrawable.getIntrinsicHeight(), handlerLayer);
			panel.currentPage = imageHeight - leftDrawable.getIntrinsicHeight();
			handler.sendEmptyMessage(6);
			break;
		case 103:
			// One params object is shared by all page images.
			android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			FrameLayout frame = new FrameLayout(getActivity());
			ImageView firstPageImage = new ImageView(getActivity());
			ImageView handImage = new ImageView(getActivity());
			firstPageImage.setScaleType(android.widget.ImageView.ScaleType.MATRIX);
			firstPageImage.setLayoutParams(layoutparams);
			firstPageImage.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.tutorial_pager_page1));
			handImage.setScaleType(android.widget.ImageView.ScaleType.MATRIX);
			handImage.setLayoutParams(layoutparams);
			handImage.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.tutorial_pager_hand));
			frame.addView(firstPageImage);
			frame.addView(handImage);
			ImageView secondPageImage = new ImageView(getActivity());
			secondPageImage.setScaleType(android.widget.ImageView.ScaleType.MATRIX);
			secondPageImage.setLayoutParams(layoutparams);
			secondPageImage.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.tutorial_pager_page2));
			// The list is refilled in place: page 0 stacks the hand over the first pager image,
			// and page 1 is the second image.
			pages.clear();
			pages.add(0, frame);
			pages.add(1, secondPageImage);
			if (pager.getVisibility() == View.GONE)
			{
				pager.setVisibility(View.VISIBLE);
			}
			pager.setVisibility(View.VISIBLE);
			pager.removeAllViews();
			pagerAdapter.notifyDataSetChanged();
			pager.setCurrentItem(0, true);
			// Message 30 arrives two seconds later. It hides help1Layer, sets step 104 and unlocks
			// input, so the user triggers the next stage.
			handler.sendEmptyMessageDelayed(30, 2000L);
			break;
		case 104:
			transparentView.setVisibility(View.VISIBLE);
			imgHandler.setClickEvent(false);
			panel.setTabsEnabled(false);
			// Moves to the last page (index 1 with the two pages built in 103); step 105 returns
			// to page 0 two seconds later.
			pager.setCurrentItem(pages.size() - 1);
			step = 105;
			handler.sendEmptyMessageDelayed(6, 2000L);
			break;
			
		case 105:
			pager.setCurrentItem(0, true);
			// Two timed messages follow: 55 at 500 ms swaps in the keys pages and sets step 106,
			// and MSG_CLICK_ENABLE_DELAYED at 2000 ms unlocks input.
			handler.sendEmptyMessageDelayed(55, 500L);
			handler.sendEmptyMessageDelayed(35, 2000L);
			break;
			
		case 106:
			transparentView.setVisibility(View.VISIBLE);
			imgHandler.setClickEvent(false);
			panel.setTabsEnabled(false);
			pager.setCurrentItem(pages.size() - 1);
			step = 107;
			handler.sendEmptyMessageDelayed(6, 2000L);
			break;
			
		case 107:
			pager.setCurrentItem(0, true);
			// Message 46 after 500 ms hides the pager, shows the keys image on help1Layer and sets
			// step 108.
			handler.sendEmptyMessageDelayed(46, 500L);
			break;

		case 108:
				transparentView.setVisibility(View.VISIBLE);
				imgHandler.setClickEvent(false);
				panel.setTabsEnabled(false);
				panel.showTitle(getActivity().getResources().getString(R.string.tutorial_step5_title), getActivity().getResources().getString(R.string.tutorial_step5_text));
				helpImage.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.tutorial_menu_image));
				imgHandler.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.tutorial_menu_hand));
				step = 109;
				handler.sendEmptyMessageDelayed(35, 1000L);
				break;

		case 109:
				transparentView.setVisibility(View.VISIBLE);
				imgHandler.setClickEvent(false);
				panel.setTabsEnabled(false);
				helpImage.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.tutorial_anim_start));
				imgHandler.setImageBitmap(null);
				// Starts the frame animation: each message 31 increments stepIndex and shows the
				// next frame every STEP_IMG_PAUSE_SPEED ms.
				handler.sendEmptyMessage(31);
				if (leftDrawable == null) {
					leftDrawable = getActivity().getResources().getDrawable(R.drawable.help_step1_1);
				}
				panel.setTabsEnabled(false);
				layoutParams.topMargin = 0;
				panel.slideLayout(panel.currentPage, 0, handlerLayer);
				panel.currentPage = 0;
				// Step 110 has no case, so later advances do nothing until resetState sets step
				// back to 100.
				step = 110;
				break;
		}
	}

    /**
     * Shows animation frame i on helpImage. Frame 8 also returns the pager to page 0 and posts
     * MSG_SHOW_FAQ_ENTRY after 500 ms. Any value outside 1 to 8 resets stepIndex to 0. Trace:
     * after frame 8 the handler reschedules, stepIndex becomes 9, the default case zeroes it, and
     * the loop stops.
     */
    synchronized void showStepImage(int i)
    {
        switch (i)
        {
        default:
            stepIndex = 0;
            return;

        case 2:
            helpImage.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.tutorial_anim_frame2));
            return;

        case 3:
            helpImage.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.tutorial_anim_frame3));
            return;

        case 4:
            helpImage.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.tutorial_anim_frame4));
            return;

        case 5:
            helpImage.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.tutorial_anim_frame5));
            return;

        case 6:
            helpImage.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.tutorial_anim_frame6));
            return;

        case 7:
            helpImage.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.tutorial_anim_frame7));
            return;

        case 8:
            helpImage.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.tutorial_anim_frame8));
            pager.setCurrentItem(0, true);
            handler.sendEmptyMessageDelayed(MSG_SHOW_FAQ_ENTRY, 500L);
            break;

        case 1:
            helpImage.setImageBitmap(BitmapLoader.load(getActivity().getResources(), R.drawable.tutorial_anim_frame1));
            break;
        }
    }

    public final void onClick(View view)
    {
        // Only the next button's id posts MSG_START_FAKE_SWIPE, which advances one stage when
        // imgHandler allows it.
        if (view.getId() == R.id.tutorial_next)
        {
            handler.sendEmptyMessage(MSG_START_FAKE_SWIPE);
        }
    }

    public final void onDestroyView()
    {
        // System.gc() is only a request to the VM; it runs before the view hierarchy is torn down.
        System.gc();
        super.onDestroyView();
    }


}
