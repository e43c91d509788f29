/*
 * Dismisses the owner's popup on a touch outside it and consumes that event. Every other event
 * returns false, so the popup handles it normally.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class OutsideTouchListener implements View.OnTouchListener {

    final PopupBase popupOwner;

    OutsideTouchListener(PopupBase base) { this.popupOwner = base; }

    @Override
    public final boolean onTouch(View view, MotionEvent motion) {
        boolean isConsumed = false;
        if (motion.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popupOwner.popup.dismiss();
            isConsumed = true;
        }
        return isConsumed;
    }
}
