/*
 * One-shot layout callback for TableGraphFragment. On the next global layout it restores the saved
 * formulas if the active row has been measured, then unregisters itself either way.
 */
package unnamed;

import android.view.ViewTreeObserver;

final class LayoutRestoreListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TableGraphFragment owner;

    LayoutRestoreListener(TableGraphFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        int width = owner.activeRow.getWidth();
        int height = owner.activeRow.getHeight();

        if (width > 0 && height > 0) {
            owner.restoreFormulas();
        }

        owner.activeRow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
