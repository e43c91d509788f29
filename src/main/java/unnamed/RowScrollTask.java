/*
 * Scrolls the given row's scroll view fully down when run, and skips rows whose scroll view is
 * null.
 */
package unnamed;

import android.view.View;

import com.soltador.calculator.view.BaseSKFDisplayRow;

public final class RowScrollTask implements Runnable {
    final BaseSKFDisplayRow row;

    public RowScrollTask(BaseSKFDisplayRow row) {
        this.row = row;
    }

    @Override
    public final void run() {
        if (row.scrollView != null) {
            row.scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }
}
