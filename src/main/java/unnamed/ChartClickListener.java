/*
 * Turns clicks on a chart view into gesture calls. A first click clears clickEnabled and starts a
 * 250 ms ClickDelayThread. If no second click arrives, that thread posts to ClickDelayHandler and
 * onGestureStart runs there; a second click within the wait resets the flag and calls onGestureEnd
 * at once.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

// Tells a single click from a double click: a second click within 250 ms ends the gesture
final class ChartClickListener
  implements android.view.View.OnClickListener
{

    ChartClickListener(DerivativeGraphFragment derivativeGraphFragment, PlotGestureListener actionlistener)
    {
        owner = derivativeGraphFragment;
        actionListener = actionlistener;
        clickEnabled = true;
        clickHandler = new ClickDelayHandler(this, actionlistener);
    }

    @Override
    public final void onClick(View view)
    {
        if (clickEnabled)
        {
            clickEnabled = false;
            (new ClickDelayThread(this, view)).start();
            return;
        } else
        {
            clickEnabled = true;
            actionListener.onGestureEnd();
            return;
        }
    }

    private final PlotGestureListener actionListener;
    /**
     * Shared with ClickDelayThread, and false only while a first click waits out its 250 ms.
     */
    boolean clickEnabled;
    Handler clickHandler;
    final DerivativeGraphFragment owner;
}
