/*
 * Waits 250 ms after a first click. If clickEnabled is then still false, meaning no second click
 * reset it, the thread sets it back to true and posts a message carrying the clicked view to the
 * listener's handler.
 */
package unnamed;

import android.os.Message;
import android.view.View;

final class ClickDelayThread extends Thread
{

    ClickDelayThread(ChartClickListener chartClickListener, View view)
    {
        owner = chartClickListener;
        view1 = view;
    }

    @Override
    public final void run()
    {
        try
        {
            sleep(250L);
        }
        catch (InterruptedException interruptedException)
        {
            // An interrupted wait still goes on to the check below, so the click is handled early
            // rather than lost.
            interruptedException.printStackTrace();
        }
        if (!owner.clickEnabled)
        {
            owner.clickEnabled = true;
            Message message = owner.clickHandler.obtainMessage();
            message.obj = view1;
            owner.clickHandler.sendMessage(message);
        }
    }

    private final View view1;
    final ChartClickListener owner;
}
