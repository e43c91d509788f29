/*
 * Logs each touch on a display row at debug level under the row's tag, then returns false so the
 * event is not consumed and the row's other handling still runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.soltador.calculator.view.BaseSKFDisplayRow;

public final class RowTouchLogger implements android.view.View.OnTouchListener {
    final BaseSKFDisplayRow row;

    public RowTouchLogger(BaseSKFDisplayRow row) {
        this.row = row;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Logger.d(BaseSKFDisplayRow.getTag(row), "onTouch()");
        return false;
    }
}
