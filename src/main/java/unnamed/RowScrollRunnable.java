/*
 * When run, scrolls the row's scroll view to its bottom; a row without a scroll view is left
 * alone.
 */
package unnamed;

import android.view.View;

import com.soltador.calculator.view.BaseSKFDisplayRow;

public final class RowScrollRunnable implements Runnable {
    final BaseSKFDisplayRow row;

    public RowScrollRunnable(BaseSKFDisplayRow row) {
        this.row = row;
    }

    @Override
    public final void run() {
        if (row.scrollView != null) {
            row.scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }
}
