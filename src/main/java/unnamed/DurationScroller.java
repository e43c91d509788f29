/*
 * A Scroller whose scrolls always last the stored duration, which is 1500 ms unless setDuration
 * changes it.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class DurationScroller extends Scroller {
    private int duration;

    public DurationScroller(Context context) {
        super(context);
        this.duration = 1500;
    }

    public DurationScroller(Context context, Interpolator interpol) {
        super(context, interpol);
        this.duration = 1500;
    }

    /**
     * Affects only scrolls started after this call.
     */
    public final void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public final void startScroll(int start, int position, int before, int after, int duration) {
        super.startScroll(start, position, before, after, this.duration);
    }

    @Override
    public final void startScroll(int start, int startPosition, int offsetBefore, int offsetAfter) {
        super.startScroll(start, startPosition, offsetBefore, offsetAfter, duration);
    }
}
