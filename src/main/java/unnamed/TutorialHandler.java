/*
 * Executes the tutorial's timed script for TutorialFragment, reading and writing its
 * package-private fields directly. Code 6 calls advanceStep. The other codes run stages that need
 * no user input, and many post the next code with a delay, forming chains such as 47, then 32,
 * then 33, then MSG_START_OVERVIEW. An exception inside any case is printed and swallowed, which
 * also ends that chain, because its next message is never posted.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.soltador.calculator.R;

final class TutorialHandler extends Handler {
	TutorialHandler(TutorialFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public final void handleMessage(Message message) {
		try {
			switch (message.what) {
			case 6:
				// Advances only while imgHandler reports no armed switch-down; otherwise the
				// message is dropped. leftDrawable is loaded before advanceStep because step 102
				// reads its height without a null check.
				if (!fragment.imgHandler.isSwitchDownArmed()) {
					if (fragment.leftDrawable == null) {
						fragment.leftDrawable = fragment.getActivity().getResources().getDrawable(R.drawable.help_step1_1);
					}
					fragment.backgroundImage.setImageDrawable(fragment.leftDrawable);
					fragment.advanceStep();
				}
				break;
			// Ends stage 103: hides help1Layer so the pager shows, sets step 104, and unlocks
			// tabs, hand clicks and the next button.
			case 30:
				if (fragment.help1Layer.getVisibility() == View.VISIBLE) {
					fragment.help1Layer.setVisibility(View.GONE);
				}
				fragment.step = 104;
				fragment.transparentView.setVisibility(View.GONE);
				fragment.nextButton.setVisibility(View.VISIBLE);
				fragment.panel.setTabsEnabled(true);
				fragment.imgHandler.setClickEvent(true);
				break;
			// 31: Step animation; deals with images.
			case 31:
				// Frames 1 through 8 are displayed. At 9, showStepImage resets the counter to 0,
				// and the check below then stops rescheduling. A failure in showStepImage is
				// caught here, so the counter keeps advancing.
				fragment.stepIndex = fragment.stepIndex + 1;
				try {
					fragment.showStepImage(fragment.stepIndex);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if (fragment.stepIndex != 0) {
					sendEmptyMessageDelayed(TutorialFragment.MSG_START_HELP1_STEP_ANIM, TutorialFragment.STEP_IMG_PAUSE_SPEED);
				}
				break;
			// Second half of the FAQ demo: shows the last FAQ page. Message 33 returns to page 0
			// one second later, and MSG_START_OVERVIEW follows 460 ms after that.
			case 32:
				if (fragment.help1Layer.getVisibility() == View.VISIBLE)
				{
					fragment.help1Layer.setVisibility(View.GONE);
				}
				fragment.pager.setCurrentItem(fragment.pages.size() - 1);
				sendEmptyMessageDelayed(33, 1000L);
				break;

			case 33:
				fragment.pager.setCurrentItem(0);
				sendEmptyMessageDelayed(TutorialFragment.MSG_START_OVERVIEW, 460L);
				break;
			case TutorialFragment.MSG_START_OVERVIEW:
				fragment.panel.setTabsEnabled(true);
				// Final stage of the chain: unlocks tabs and has the panel select page 3.
				fragment.panel.selectPage(3);
				break;
			// click enable:
			case TutorialFragment.MSG_CLICK_ENABLE_DELAYED:
				// Reverses the lock that each advanceStep stage applies with
				// setTabsEnabled(false), setClickEvent(false) and the visible touch blocker.
				fragment.panel.setTabsEnabled(true);
				fragment.imgHandler.setClickEvent(true);
				fragment.transparentView.setVisibility(View.GONE);
				break;
			case 46: {
				fragment.panel.showTitle(fragment.getActivity().
                        getResources().
                        getString(R.string.tutorial_step4_title), fragment.getActivity().
                        getResources().
                        getString(R.string.tutorial_step4_text));
	            // Leaves the pager stage: the pager is emptied and hidden, and help1Layer shows
	            // the keys image with its hand. Step 108 then waits for the next tap after the
	            // one-second unlock.
	            if (fragment.pager.getVisibility() == View.VISIBLE) {
	            	fragment.pager.removeAllViews();
	            	fragment.pager.setVisibility(View.GONE);
	            }
	            fragment.nextButton.setVisibility(View.GONE);
	            if (fragment.help1Layer.getVisibility() == View.GONE)
	            {
	                fragment.help1Layer.setVisibility(View.VISIBLE);
	            }
	            fragment.helpImage.setImageBitmap(BitmapLoader.load(fragment.getActivity().getResources(), R.drawable.tutorial_keys_page1));
	            fragment.imgHandler.setImageBitmap(BitmapLoader.load(fragment.getActivity().getResources(), R.drawable.tutorial_keys_handler));
	            fragment.step = 108;
	            sendEmptyMessageDelayed(TutorialFragment.MSG_CLICK_ENABLE_DELAYED, 1000L);
	            break;
			}
			
			case 47: {
				// Posted by animation frame 8. Reuses the pager to show the last animation frame
				// followed by the FAQ page, then posts 32 after 500 ms.
				if (fragment.pager.getVisibility() == View.GONE) {
					fragment.pager.removeAllViews();
					fragment.pager.setVisibility(View.VISIBLE);
				}
				fragment.nextButton.setVisibility(View.GONE);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				ImageView img1 = new ImageView(fragment.getActivity());
				img1.setScaleType(android.widget.ImageView.ScaleType.MATRIX);
				img1.setLayoutParams(layoutParams);
				img1.setImageBitmap(BitmapLoader.load(fragment.getActivity().getResources(), R.drawable.tutorial_anim_frame8));
				ImageView img2 = new ImageView(fragment.getActivity());
				img2.setScaleType(android.widget.ImageView.ScaleType.MATRIX);
				img2.setLayoutParams(layoutParams);
				img2.setImageBitmap(BitmapLoader.load(fragment.getActivity().getResources(), R.drawable.tutorial_faq_page2));
				fragment.pages.clear();
				fragment.pages.add(img1);
				fragment.pages.add(img2);
				fragment.pager.removeAllViews();
				fragment.pagerAdapter.notifyDataSetChanged();
				fragment.pager.setCurrentItem(0, true);
				fragment.handler.sendEmptyMessageDelayed(32, 500L);
				break;
			}

			case TutorialFragment.MSG_CLICK_ENABLE: {
				fragment.imgHandler.setClickEvent(true);
				break;
			}

			// Posted by stage 105. It replaces the pages with the keys demo (hand over page 1,
			// then page 2) and sets step 106. Input is unlocked separately, by the
			// MSG_CLICK_ENABLE_DELAYED posted alongside it.
			case 55: {
				fragment.panel.showTitle(fragment.getActivity().
                        getResources().
                        getString(R.string.tutorial_step3_title), fragment.getActivity().
                        getResources().
                        getString(R.string.tutorial_step3_text));
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				FrameLayout container1 = new FrameLayout(fragment.getActivity());
				ImageView img1 = new ImageView(fragment.getActivity());
				img1.setScaleType(android.widget.ImageView.ScaleType.MATRIX);
				img1.setLayoutParams(layoutParams);
				img1.setImageBitmap(BitmapLoader.load(fragment.getActivity().getResources(), R.drawable.tutorial_keys_page1));
				ImageView img2 = new ImageView(fragment.getActivity());
				img2.setScaleType(android.widget.ImageView.ScaleType.MATRIX);
				img2.setLayoutParams(layoutParams);
				img2.setImageBitmap(BitmapLoader.load(fragment.getActivity().getResources(), R.drawable.tutorial_keys_hand));
				container1.addView(img1);
				container1.addView(img2);
				ImageView img3 = new ImageView(fragment.getActivity());
				img3.setScaleType(android.widget.ImageView.ScaleType.MATRIX);
				img3.setLayoutParams(layoutParams);
				img3.setImageBitmap(BitmapLoader.load(fragment.getActivity().getResources(), R.drawable.tutorial_keys_page2));
				fragment.pages.clear();
				fragment.pages.add(0, container1);
				fragment.pages.add(1, img3);
				fragment.pager.removeAllViews();
				fragment.pagerAdapter.notifyDataSetChanged();
				fragment.pager.setCurrentItem(0, true);
				fragment.step = 106;
				break;
			}
			}
		} catch (Exception exc) {
			// Delayed messages can arrive after the fragment is detached, when getActivity()
			// returns null; the resulting exception ends up here.
			exc.printStackTrace();
		}
	}
    
    final TutorialFragment fragment;

}
