package com.soltador.calculator.util;

import android.content.Context;

import unnamed.AnalyticsTracker;
import unnamed.Logger;

/**
 * Helper class managing the Google Analytics session.
 */
public final class Analytics
{
    public final String tag = getClass().getSimpleName();

    private static Analytics instance;
    private boolean enabled = true;
    public AnalyticsTracker tracker;
    public boolean sessionStarted = false;
    private String pendingPage;

    /**
     * Each event carries a fixed category and action; only the label changes per call.
     */
    public enum Event {LAUNCHED("calculator", "launched"),

        SHOW_CONSTANTS_PAD("calculator", "show_constants_key_pad"),
        SHOW_NUMBER_PAD("calculator", "show_number_key_pad"),
        SHOW_ADVANCED_PAD("calculator", "show_advanced_key_pad"),
        CALCULATE("calculator", "calculate"),
        SHOW_GRAPH("calculator", "show_graph"),
        TRACE_GRAPH("calculator", "trace_graph"),
        SHARED("calculator", "shared"),
        SENT_FEEDBACK("calculator", "sent_feedback");

        private String mCategory;
        private String mAction;

        Event(String category, String action)
        {
            mCategory = category;
            mAction = action;
        }

        public final String getCategory()
        {
            return mCategory;
        }

        public final String getAction()
        {
            return mAction;
        }
    }

    public enum Page
    {
        CALCULATOR("/calculator"),
        TABLE("/calculator/table"),
        TABLE_HISTORY("/calculator/table/history"),
        TABLE_FORMULAS("/calculator/table/formulas"),
        TABLE_GRAPH("/calculator/table/graph_formulas"),
        GRAPH("/calculator/graph"),
        INFO("/calculator/info"),
        INFO_TERMS("/calculator/info/terms"),
        INFO_PRIVACY("/calculator/info/privacy"),
        SHARE("/calculator/share"),
        FEEDBACK("/calculator/feedback"),
        SETTINGS("/calculator/settings");

        private final String page;

        Page(String page)
        {
            this.page = page;
        }

        @Override
		public final String
        toString()
        {
            return page;
        }
    }

    /**
     * Starts the tracker session only when a context is given. The constructor runs on the first
     * getInstance call and on the first one after stop(), so if that call passes null, no session
     * is started and the calls up to the next stop() return that same instance.
     */
    private Analytics(final Context context)
    {
        tracker = AnalyticsTracker.getInstance();
        if (!sessionStarted && context != null)
        {
            tracker.startSession("UA-00000000-0", context);
            sessionStarted = true;
            Logger.d(tag, "Started session");
        }
    }


    /**
     * Synchronized so concurrent first calls build a single instance; the context matters only on
     * the first call and on the first one after stop().
     */
    public static synchronized Analytics getInstance(final Context context)
    {
        if (Analytics.instance == null)
        {
            Analytics.instance = new Analytics(context);
        }
        return Analytics.instance;
    }


    /**
     * Ends the tracker session. The next getInstance call builds a new instance with a new
     * session.
     */
    public final void stop()
    {
        tracker.stopSession();
        Logger.d(tag, "Stopped session");
        synchronized (Analytics.class)
        {
            Analytics.instance = null;
        }
    }


    /**
     * Utility method for sending the current page to the server.
     * If tracking is unavailable, the page is kept and sent before the next one.
     *
     * @param page - constant constructed in this class
     */
    public final synchronized void trackPage(final Page page)
    {
        if (enabled && tracker != null)
        {
            Logger.i(tag, "trackPage(" + page + ")");
            // A page held back while tracking was unavailable is sent before the current one, so
            // the views keep their order.
            if (pendingPage != null)
            {
                Logger.i(tag, "trackPage(" + page + ")");
                tracker.trackPageView(pendingPage);
                pendingPage = null;
            }
            tracker.trackPageView(page.toString());
        } else
        {
            // Only one page is held; a second unsent page replaces the first.
            pendingPage = page.toString();
            Logger.w(tag, "trackPage(" + page.toString() + ") not sent!");
        }
    }


    /**
     * Sends the given event with the given label to the server.
     */
    public final synchronized void trackEvent(Event action, String label)
    {
        // Unlike pages, events are dropped rather than held when tracking is unavailable.
        if (enabled && tracker != null)
        {
            Logger.d(tag,
                     "trackEvent(" + action.getCategory() + ", " + action.getAction() + ", " + label + ", " + 0
                     + ")");
            tracker.trackEvent(action.getCategory(),
                              action.getAction(),
                              label);
        }
    }
}
