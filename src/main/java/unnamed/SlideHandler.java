/*
 * Steps the intro help page through its walkthrough by message code. Message 5 swaps the base
 * image, drops the page frame and queues 44, which sets the first title and starts the hand
 * animation; 35 and 50 turn click events on. Message 6 moves fragment.stage from 6 to 7, 8 and 9,
 * changing the title, text and hand at each step. The last step queues 17, which selects page 2 on
 * the controller.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.animation.TranslateAnimation;

import com.soltador.calculator.R;

final class SlideHandler extends Handler {
	final IntroFragment fragment;
	
	SlideHandler(IntroFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	final public void handleMessage(Message msg) {
		// getActivity() returns null once the fragment is detached, so a late delayed message
		// throws, and the catch prints and drops it.
		try {
			switch (msg.what) {
				case 5:
						this.fragment.topImage.setImageBitmap(BitmapLoader.load(this.fragment.getActivity().getResources(), R.drawable.help_step1_2));
						// Slides the page frame 300 pixels down over 200 ms; message 44 follows
						// 100 ms later, halfway through.
						TranslateAnimation slideTransition = new TranslateAnimation(0, 0, 0, (float) 300.0);
						slideTransition.setDuration(200);
						this.fragment.pageFrame.startAnimation(slideTransition);
						this.sendEmptyMessageDelayed(44, 100);
						return;
				case 6:
						// While the gesture view reports its downward switch armed, message 6
						// changes nothing.
						if (this.fragment.gestureImage.isSwitchDownArmed())
							return;
						if (this.fragment.cachedBitmap == null)
							fragment.cachedBitmap = BitmapLoader.load(this.fragment.getActivity().getResources(), R.drawable.help_step1_1);
						this.fragment.topImage.setImageBitmap(this.fragment.cachedBitmap);
						switch (this.fragment.stage) {
							case 6:
								this.fragment.gestureImage.setClickEvent(false);
								this.fragment.controller.showTitle(this.fragment.getActivity().getResources().getString(R.string.help_title2), this.fragment.getActivity().getResources().getString(R.string.help_text2));
								this.fragment.bottomImage.setImageBitmap(BitmapLoader.load(this.fragment.getActivity().getResources(), R.drawable.help_text2));
								this.fragment.gestureImage.setImageBitmap(BitmapLoader.load(this.fragment.getActivity().getResources(), R.drawable.hand_left));
								this.fragment.stage = 7;
								this.fragment.handler.sendEmptyMessageDelayed(35, 1000);
								return;
							case 7:
								this.fragment.gestureImage.setClickEvent(false);
								this.fragment.controller.showTitle(this.fragment.getActivity().getResources().getString(R.string.help_title3), this.fragment.getActivity().getResources().getString(R.string.help_text3));
								this.fragment.bottomImage.setImageBitmap(BitmapLoader.load(this.fragment.getActivity().getResources(), R.drawable.help_text3));
								this.fragment.gestureImage.setImageBitmap(BitmapLoader.load(this.fragment.getActivity().getResources(), R.drawable.hand_right));
								this.fragment.stage = 8;
								this.fragment.handler.sendEmptyMessageDelayed(35, 1000);
								return;
							case 8:
								this.fragment.gestureImage.setClickEvent(false);
								this.fragment.bottomImage.setImageBitmap(BitmapLoader.load(this.fragment.getActivity().getResources(), R.drawable.help_text1));
								// Unlike stages 6 and 7, this step queues no message 35; message
								// 17 follows 800 ms later.
								this.fragment.gestureImage.setImageBitmap(null);
								this.fragment.stage = 9;
								this.fragment.handler.sendEmptyMessageDelayed(17, 800);
								return;
							// At stage 9 or any other value, message 6 only puts cachedBitmap back
							// on the base image.
							default:
								return;
						}
				case 50:
						this.fragment.gestureImage.setClickEvent(true);
						return;
				case 17:
						// Stage 8 of message 6 has already set cachedBitmap, so on that path this
						// load is skipped unless the field was cleared in between.
						if (this.fragment.cachedBitmap == null)
							this.fragment.cachedBitmap = BitmapLoader.load(this.fragment.getActivity().getResources(), R.drawable.help_step1_2);
						this.fragment.controller.selectPage(2);
						return;
				case 35:
						this.fragment.gestureImage.setClickEvent(true);
						return;
						
				case 44:
						this.fragment.gestureImage.setClickEvent(false);
						this.fragment.controller.showTitle(this.fragment.getActivity().getResources().getString(R.string.help_title1), this.fragment.getActivity().getResources().getString(R.string.help_text1));
						this.fragment.gestureImage.startAnimation(this.fragment.slideAnimation);
						this.sendEmptyMessageDelayed(35, 200);
						return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
