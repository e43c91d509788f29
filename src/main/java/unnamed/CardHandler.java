/*
 * Drives CardFragment's page from delayed messages: message 4 hides the hand, runs the slide
 * animation on the text image, asks the controller to hide bars and slide out, then queues message
 * 35, which turns click events back on one second later.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class CardHandler extends Handler {
	final CardFragment fragment;
	
	CardHandler(CardFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	final public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
				case 4:
						this.fragment.gestureImage.setVisibility(View.INVISIBLE);
						this.fragment.bottomImage.startAnimation(this.fragment.slideAnimation);
						this.fragment.controller.hideBars();
						this.fragment.controller.slideOut();
						this.sendEmptyMessageDelayed(35, 1000);
						return;
				case 35:
						this.fragment.gestureImage.setClickEvent(true);
						return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
