/*
 * Long-press handler for the active row: it finds the pressed row by view id, creates the
 * fragment's shared context menu on first use, binds the row to it and shows it in mode 1 with
 * that row's text, anchored to the row.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.soltador.calculator.view.SKFDisplayRow;

import java.util.Iterator;

final class ResultLongClickListener implements android.view.View.OnLongClickListener {
  final CalculatorFragment fragment;

  ResultLongClickListener(CalculatorFragment calculatorFragment) {
    fragment = calculatorFragment;
  }

  public final boolean onLongClick(View view) {
    for (Iterator iterator = fragment.rows
            .iterator(); iterator.hasNext(); ) {
      SKFDisplayRow skfdisplayrow = (SKFDisplayRow) iterator.next();
      if (skfdisplayrow.getId() == view.getId()) {
        if (fragment.rowMenu == null) {
          CalculatorFragment calculatorFragment = fragment;
          Activity activity = fragment.getActivity();
          NavigationListener navigationListener = fragment.listener;
          calculatorFragment.rowMenu = new ContextMenuPopup(activity, navigationListener);
        }
        // Unlike the handlers for inactive and result rows, this one passes the row itself to the
        // menu, and does so before the mode is chosen.
        fragment.rowMenu.setDisplayRow(skfdisplayrow);
        fragment.rowMenu.setContentText(skfdisplayrow.getText());
        fragment.rowMenu.showForMode(1);
        // The text bounds, measured with the row's paint, place the menu against the drawn text.
        Rect rect = new Rect();
        skfdisplayrow.getTextView().getPaint().getTextBounds(skfdisplayrow.getTextView().getText()
                .toString(), 0, skfdisplayrow.getTextView().length(), rect);
        fragment.rowMenu.showAtAnchor(skfdisplayrow, rect, 0);
      }
    }
    return false;
  }
}
