/*
 * When run, scrolls the derivative row's scroll view to its bottom, and does nothing while the row
 * has no scroll view.
 */
package unnamed;

import android.view.View;

import com.soltador.calculator.view.SKFDisplayRowDerivative;

public final class DerivativeRowScrollTask implements Runnable {
    final SKFDisplayRowDerivative row;

    public DerivativeRowScrollTask(SKFDisplayRowDerivative row) {
        this.row = row;
    }

    @Override
    public final void run() {
        if (row.scrollView != null) {
            row.scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }
}
