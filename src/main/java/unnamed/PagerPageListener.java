/*
 * Reacts to page selection in the help flip pager by acting on the fragment's state and ignores
 * every selection while flipping is set. The page index is not used: the outcome depends only on
 * state, and the only change this class makes to state is from 0 to 1.
 */
package unnamed;

import android.os.Message;
import android.view.View;

final class PagerPageListener implements PageChangeCallback {
	final HelpFlipFragment fragment;
	
	PagerPageListener(HelpFlipFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	final public void onPageScrollStateChanged(int arguments) {
	}

	@Override
	final public void onPageScrolled(int pagePos, float posOffset, int arguments) {
	}

	@Override
	final public void onPageSelected(int pagePos) {
		if (!this.fragment.flipping) {
			if (this.fragment.state == 0) {
				this.fragment.state = 1;
			} else {
				if (this.fragment.state == 1) {
					this.fragment.controller.setTabsEnabled(false);
					// The image is swapped to idleBitmap before pendingBitmap is recycled, so
					// topImage is not left drawing a recycled bitmap.
					this.fragment.topImage.setImageBitmap(this.fragment.idleBitmap);
					if (this.fragment.pendingBitmap != null && !this.fragment.pendingBitmap.isRecycled()) {
						this.fragment.pendingBitmap.recycle();
						this.fragment.pendingBitmap = null;
					}
					Message message = new Message();
					message.what = 1;
					this.fragment.handler.sendMessageDelayed(message, 2000);
				} else if (this.fragment.state == 2) {
					this.fragment.controller.setTabsEnabled(true);
					this.fragment.handler.sendEmptyMessageDelayed(2, 700);
				} else if (this.fragment.state == 3) {
					this.fragment.pager.setVisibility(View.GONE);
					this.fragment.pageFrame.setVisibility(View.VISIBLE);
					this.fragment.controller.selectPage(1);
				}
			}
		}
	}
}
