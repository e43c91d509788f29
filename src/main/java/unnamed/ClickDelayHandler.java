/*
 * Delivers the single-click outcome: ClickDelayThread posts here after its wait, and handling that
 * message calls onGestureStart on the looper thread this handler was built on.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class ClickDelayHandler extends Handler
{

    ClickDelayHandler(ChartClickListener chartClickListener, PlotGestureListener actionlistener)
    {
        owner = chartClickListener;
        actionListener = actionlistener;
    }

    @Override
    public final void handleMessage(Message message)
    {
        actionListener.onGestureStart();
    }

    private final PlotGestureListener actionListener;
    final ChartClickListener owner;
}
