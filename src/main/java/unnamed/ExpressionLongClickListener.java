/*
 * Long-press handler given to rows that are no longer active: it finds the pressed row in the
 * fragment's row list by view id, creates the fragment's shared context menu on first use, and
 * shows it in mode 0 with that row's text, anchored to the row.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.soltador.calculator.view.SKFDisplayRow;

import java.util.Iterator;

final class ExpressionLongClickListener implements android.view.View.OnLongClickListener {
  final CalculatorFragment fragment;

  ExpressionLongClickListener(CalculatorFragment calculatorFragment) {
    fragment = calculatorFragment;
  }

  public final boolean onLongClick(View view) {
    for (Iterator iterator = fragment.rows
            .iterator(); iterator.hasNext(); ) {
      SKFDisplayRow skfdisplayrow = (SKFDisplayRow) iterator.next();
      // Rows are matched by view id, and the loop does not stop after a match.
      if (skfdisplayrow.getId() == view.getId()) {
        if (fragment.rowMenu == null) {
          CalculatorFragment calculatorFragment = fragment;
          Activity activity = fragment.getActivity();
          NavigationListener navigationListener = fragment.listener;
          calculatorFragment.rowMenu = new ContextMenuPopup(activity, navigationListener);
        }
        fragment.rowMenu.showForMode(0);
        fragment.rowMenu.setContentText(skfdisplayrow.getText());
        // The text's bounding box is measured with the row's own paint, so the menu can be placed
        // against the drawn text.
        Rect rect = new Rect();
        skfdisplayrow.getTextView().getPaint().getTextBounds(skfdisplayrow.getTextView().getText().toString(), 0,
                skfdisplayrow.getTextView().length(), rect);
        fragment.rowMenu.showAtAnchor(skfdisplayrow, rect, 0);
      }
    }

    // Returning false reports the long click as not consumed.
    return false;
  }
}
