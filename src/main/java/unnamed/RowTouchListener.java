package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.soltador.calculator.view.SKFDisplayRow;

/**
 * Touch handler for the active row: while a finger presses or drags inside the row, it shows a
 * popup holding the text under the finger; any other action hides the popup.
 */
final class RowTouchListener implements android.view.View.OnTouchListener {
  final CalculatorFragment fragment;
  private final SKFDisplayRow row;

  RowTouchListener(CalculatorFragment calculatorFragment, SKFDisplayRow skfdisplayrow) {
    fragment = calculatorFragment;
    row = skfdisplayrow;
  }

  public final boolean onTouch(View view, MotionEvent motionEvent) {
    // Masking drops the pointer index bits.
    int i = motionEvent.getAction() & MotionEvent.ACTION_MASK;
    if (i == MotionEvent.ACTION_DOWN || MotionEvent.ACTION_MOVE == i) {
      float f = motionEvent.getRawX();
      float f1 = motionEvent.getRawY();
      int[] ai = new int[2];
      fragment.currentRow.getLocationOnScreen(ai);
      // only when the touch lies inside the current row
      if ((int) f > ai[0] && (int) f < ai[0] + fragment.currentRow.getWidth()
              && (int) f1 > ai[1] && (int) f1 < ai[1] + fragment.currentRow.getHeight()) {
        // Raw coordinates are measured on the screen, so the row's screen position is subtracted
        // to get row-local ones. Example: a touch at raw x 300 on a row starting at x 100 asks for
        // the text at x 200.
        String s = row.getRangeTextAt(f - ai[0], f1 - ai[1]);
        fragment.showPopup(s, f, f1);
      }
    } else {
      // Any other action, such as lifting the finger, hides the popup and passes the active row to
      // the listener.
      fragment.hidePopup();
      if (fragment.listener != null) {
        fragment.listener.showDisplayRow(fragment.currentRow);
      }
    }
    return false;
  }
}
