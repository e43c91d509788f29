package unnamed;

import android.view.View;

/**
 * Scrolls the fragment's display scroll view to its bottom when run; it is posted rather than
 * called, so the scroll happens after the current UI work.
 */
final class ScrollDownRunnable implements Runnable {
  final CalculatorFragment fragment;

  ScrollDownRunnable(CalculatorFragment calculatorFragment) {
    fragment = calculatorFragment;
  }

  public final void run() {
    fragment.scrollView.fullScroll(View.FOCUS_DOWN);
  }
}
