/*
 * Shows a popup with the range text under the finger while it rests or moves inside
 * owner.activeRow, and hides the popup on any other action, such as lifting the finger.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class TableGraphRowTouchListener implements View.OnTouchListener {
    final TableGraphFragment owner;

    TableGraphRowTouchListener(TableGraphFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The mask drops the pointer index, so secondary pointer actions also fall to the default
        // case and hide the popup.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX();
                float y = event.getRawY();
                float adjustedY = y;

                int[] location = new int[2];
                // Raw coordinates are relative to the screen, so the row's screen position is
                // needed to compare them.
                owner.activeRow.getLocationOnScreen(location);

                // Strict bounds leave the edges out. With the row at x=40 and width 400, only raw
                // x from 41 to 439 counts.
                if (((int) x) > location[0] && (int)x < location[0] + owner.activeRow.getWidth() &&
                        ((int) y) > location[1] && (int)y < location[1] + owner.activeRow.getHeight())
                {
                    // Subtracting the row's origin gives row-local coordinates: a raw x of 140
                    // with the row at 40 asks for x 100.
                    String txt = owner.activeRow.getRangeTextAt(x - location[0], adjustedY - location[1]);
                    owner.showPopup(txt, x, y);
                }

                // A move outside the row breaks without hiding, so the last popup stays up.
                break;

            default:
                owner.hidePopup();
        }

        // Returning false leaves the event to the row's own touch handling.
        return false;
    }
}
