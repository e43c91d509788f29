/*
 * Touch listener that refreshes the trace and redraws the fragment's view for every touch event
 * other than the initial press.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class PlotTouchListener
    implements android.view.View.OnTouchListener
{
    final DerivativeGraphFragment plot;
    
    PlotTouchListener(DerivativeGraphFragment fragment)
    {
        plot = fragment;
        return;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent)
    {
        // Every action but ACTION_DOWN runs the gesture-start step and a redraw.
        if(motionEvent.getAction() != MotionEvent.ACTION_DOWN)
        {
            plot.refreshTrace();
            plot.getView().invalidate();
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
