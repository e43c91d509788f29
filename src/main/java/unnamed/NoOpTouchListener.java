package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that ignores every event and returns false, so touches on a row that is no longer
 * active are left to the view's other handling.
 */
final class NoOpTouchListener implements android.view.View.OnTouchListener {
  final CalculatorFragment fragment;

  NoOpTouchListener(CalculatorFragment calculatorFragment) {
    fragment = calculatorFragment;
  }

  public final boolean onTouch(View view, MotionEvent motionEvent) {
    return false;
  }
}
