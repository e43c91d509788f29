// Stand-in for the outside analytics service tracker that com.soltador.calculator.util.Analytics uses,
// written from its callers. Nothing is sent anywhere: sessions, page views and events are logged in
// order (android.util.Log, tag "AnalyticsTracker"): "session:<accountId>", "page:<page>",
// "event:<category>/<action>/<label>", "stop".
package unnamed;

import android.content.Context;
import android.util.Log;

public final class AnalyticsTracker {

    private static final String TAG = "AnalyticsTracker";
    private static AnalyticsTracker instance;

    private AnalyticsTracker() {
    }

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public void startSession(String accountId, Context context) {
        record("session:" + accountId);
    }

    public void trackPageView(String page) {
        record("page:" + page);
    }

    public void trackEvent(String category, String action, String label) {
        record("event:" + category + "/" + action + "/" + label);
    }

    /** Ends the running session. */
    public void stopSession() {
        record("stop");
    }

    private void record(String entry) {
        Log.i(TAG, entry);
    }
}
