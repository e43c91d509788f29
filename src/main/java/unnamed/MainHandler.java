package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.soltador.calculator.HelpActivity;
import com.soltador.calculator.MainActivity;

import java.lang.ref.WeakReference;

/**
 * Handler of MainActivity. Message 1 comes from KeyboardLayoutWaiter on the first run: it opens the
 * help, whose close buttons start a new MainActivity, so this one is finished.
 */
public final class MainHandler extends Handler {

    private final WeakReference<MainActivity> activity;

    public MainHandler(MainActivity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        MainActivity mainActivity = activity.get();
        if (mainActivity == null || mainActivity.isFinishing()) {
            return;
        }
        if (msg.what == 1) {
            mainActivity.startActivity(new Intent(mainActivity, HelpActivity.class));
            mainActivity.finish();
        }
    }
}
