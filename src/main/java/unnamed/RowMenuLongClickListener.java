package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.soltador.calculator.view.SKFDisplayRow;

/**
 * Long-press handler for converter result rows: it looks for the pressed view's id among the
 * fragment's rows and shows the shared context menu in mode 0 with that row's text.
 */
final class RowMenuLongClickListener implements android.view.View.OnLongClickListener {
  final CalculatorFragment fragment;

  RowMenuLongClickListener(CalculatorFragment calculatorFragment) {
    fragment = calculatorFragment;
  }

  public final boolean onLongClick(View view) {
    // Scanning from the end finds the newest row with a matching id, and the break stops the
    // search there.
    int i = fragment.rows.size() - 1;
    for (; i >= 0; i--) {
      SKFDisplayRow skfdisplayrow = (SKFDisplayRow) fragment.rows
              .get(i);
      if (skfdisplayrow.getId() != view.getId()) {
        continue;
      }
      if (fragment.rowMenu == null) {
        CalculatorFragment calculatorFragment = fragment;
        Activity activity = fragment.getActivity();
        NavigationListener navigationListener = fragment.listener;
        calculatorFragment.rowMenu = new ContextMenuPopup(activity, navigationListener);
      }
      fragment.rowMenu.setContentText(skfdisplayrow.getText());
      fragment.rowMenu.showForMode(0);
      Rect rect = new Rect();
      skfdisplayrow.getTextView().getPaint().getTextBounds(skfdisplayrow.getTextView().getText().toString(), 0,
              skfdisplayrow.getTextView().length(), rect);
      // Here the menu is anchored with a last argument of 1, and only when it is not already
      // showing.
      if (!fragment.rowMenu.isShowing()) {
        fragment.rowMenu.showAtAnchor(skfdisplayrow, rect, 1);
      }
      break;
    }

    return false;
  }
}
