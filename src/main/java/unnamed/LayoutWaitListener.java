/*
 * One-shot layout callback for TableFragment. It inserts the default template only when the input
 * row has a non-zero size, then unregisters itself either way, so a zero-size pass leaves the row
 * empty until the next onResume registers a new listener.
 */
package unnamed;

import android.view.ViewTreeObserver;

final class LayoutWaitListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final TableFragment fragment;

    LayoutWaitListener(TableFragment fragment)
    {
      this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout()
    {
      int width = fragment.inputRow.getWidth();
      int height = fragment.inputRow.getHeight();
      if ((width > 0) && (height > 0)) {
        fragment.setDefaultExpression();
      }
      fragment.activeRow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
  }
