package com.soltador.calculator;

import android.app.Activity;
import android.content.res.Resources;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import unnamed.AppPrefs;

/**
 * A user's actions on the running app, shared by RunApp and the tests: click:&lt;id name, text or
 * description&gt;, longclick:&lt;same&gt;, type:&lt;id&gt;=&lt;text&gt;, page:&lt;pager id&gt;=&lt;n&gt;,
 * drag:&lt;id&gt;=&lt;dx&gt;;&lt;dy&gt; (pixels), back (the hardware key). Views are looked up in the activity, then in
 * its popup windows; a long press on a text goes to the view around it that takes long presses. Each
 * action is followed by half a second of the main looper's clock.
 */
public final class UserActions {
    private UserActions() {
    }

    /** Starts the calculator as a user who has seen the help, and lets its layout settle. */
    public static MainActivity startCalculator() {
        AppPrefs.markFirstInDone(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(2000);
        return controller.get();
    }

    /** Performs the actions (comma separated) on the activity; fails when a view is not on the screen. */
    public static void perform(Activity activity, String actions) {
        for (String action : actions.split(",")) {
            if (!act(activity, action.trim())) {
                throw new AssertionError("no view for '" + action + "' on this screen");
            }
        }
    }

    /** Performs one action; false when its view is not on the screen. */
    public static boolean act(Activity activity, String action) {
        int colon = action.indexOf(':');
        String verb = colon < 0 ? action : action.substring(0, colon);
        String arg = colon < 0 ? "" : action.substring(colon + 1);
        boolean pair = (verb.equals("type") || verb.equals("page") || verb.equals("drag")) && arg.contains("=");
        String key = pair ? arg.substring(0, arg.indexOf('=')) : arg;
        String value = pair ? arg.substring(arg.indexOf('=') + 1) : "";
        if (verb.equals("back")) {
            // The hardware key as a user presses it: down, then up.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            idle(500);
            return true;
        }
        View v = find(activity.getWindow().getDecorView(), key, verb.endsWith("click"));
        // Popups have windows of their own (activities' windows are DecorViews): look there too, the newest first.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; v == null && i >= 0; i--) {
            if (!windows.get(i).getClass().getSimpleName().equals("DecorView")) {
                v = find(windows.get(i), key, verb.endsWith("click"));
            }
        }
        if (v == null && verb.equals("longclick")) {
            // A long press on a text lands on the nearest view around it that takes long presses.
            v = find(activity.getWindow().getDecorView(), key, false);
            while (v != null && !v.isLongClickable()) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
        }
        if (v == null) {
            return false;
        } else if (verb.equals("click") && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else if (verb.equals("click")) {
            v.performClick();
        } else if (verb.equals("longclick")) {
            v.performLongClick();
        } else if (verb.equals("type")) {
            ((TextView) v).setText(value);
        } else if (verb.equals("drag")) {
            String[] d = value.split(";");
            drag(v, Float.parseFloat(d[0]), Float.parseFloat(d[1]));
        } else if (verb.equals("page")) {
            ((ViewPager) v).setCurrentItem(Integer.parseInt(value));
        } else {
            throw new IllegalArgumentException("unknown action " + action);
        }
        idle(500);
        return true;
    }

    /** Runs the main looper for that much of its clock. */
    public static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** A one-finger drag by (dx, dy) pixels from the middle of the view, in ten moves. */
    public static void drag(View v, float dx, float dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * i / 10, y + dy * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x + dx, y + dy, 0));
    }

    /** The first visible view with that id name, text or description (for clicks a clickable one or a list row). */
    public static View find(View v, String key, boolean clickable) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        boolean item = v.getParent() instanceof AdapterView;
        if ((!clickable || item || v.isClickable()) && (key.equals(idName(v))
                || (v instanceof TextView && key.contentEquals(((TextView) v).getText()))
                || (v.getContentDescription() != null && key.contentEquals(v.getContentDescription())))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View hit = find(g.getChildAt(i), key, clickable);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    public static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
