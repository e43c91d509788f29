/*
 * Bound to the main looper whatever thread builds it, so startActivity and finish always run on
 * the UI thread even when message 1 is sent from a background thread; every other message code is
 * ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.soltador.calculator.HelpActivity;
import com.soltador.calculator.MainActivity;

/**
 * Handler of MainActivity. Message 1 comes from KeyboardLayoutWaiter on the first run: it opens the
 * help, whose close buttons start a new MainActivity, so this one is finished.
 */
public final class MainHandler extends Handler {

    private final MainActivity activity;

    public MainHandler(MainActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.startActivity(new Intent(activity, HelpActivity.class));
            activity.finish();
        }
    }
}
