/*
 * Handler that, on any message, attaches the fragment's slide-in animation to both title covers;
 * onCreateView queues one message to it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class LayoutHandler extends Handler
{
    final MainHelpFragment fragment;
    
    LayoutHandler(MainHelpFragment mainHelpFragment)
    {
        super();
        fragment = mainHelpFragment;
    }

    @Override
    public final void handleMessage(Message message)
    {
        fragment.overlayA.setAnimation(fragment.slideInAnimation);
        fragment.overlayB.setAnimation(fragment.slideInAnimation);
    }
}
