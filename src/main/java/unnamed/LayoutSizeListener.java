/*
 * Sizes the help pager once, after layout, to a fixed fraction of the base image's measured width.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

final class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final HelpFlipHandler pagerHandler;
	
	LayoutSizeListener(HelpFlipHandler pagerHandler) {
		this.pagerHandler = pagerHandler;
	}

	@Override
	final public void onGlobalLayout() {
		// Removing itself first makes this run on one layout pass only.
		this.pagerHandler.fragment.topImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		FrameLayout.LayoutParams pagerParams = (FrameLayout.LayoutParams) this.pagerHandler.fragment.pager.getLayoutParams();
		// The measured width is known only after layout; for 1000 px the pager gets (int) 939.2 =
		// 939 px.
		pagerParams.width =  (int) (this.pagerHandler.fragment.topImage.getMeasuredWidth() * 0.9392f);
		this.pagerHandler.fragment.pager.setLayoutParams(pagerParams);
	}
}
