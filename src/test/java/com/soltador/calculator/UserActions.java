/*
 * Turns short action strings such as "click:=" or "drag:display_bar=0;600" into calls, key events
 * and touch events on a running activity, then runs the main looper while drawing frames so
 * animations move on. act parses an action into verb, key and value, looks up the view with find
 * in the activity and then in popup windows, and dispatches it to a gesture helper. Touch gestures
 * are sent to the root view in window coordinates, with Robolectric's clock advanced between
 * events so gesture detectors see real timing. The lookup helpers and idle are also used directly
 * by the tests and by RunApp.
 */
package com.soltador.calculator;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import unnamed.AppPrefs;

/**
 * A user's actions on the running app, shared by RunApp and the tests: click:&lt;id name, text or
 * description; a text inside a list row clicks that row&gt;, longclick:&lt;same&gt;, tap:&lt;same&gt; (a finger down
 * and up on the view's middle, =&lt;dx&gt;;&lt;dy&gt; pixels from it, or =&lt;text&gt; on that text within the view),
 * doubletap:&lt;same&gt; (two quick taps), type:&lt;id&gt;=&lt;text&gt;, page:&lt;pager id&gt;=&lt;n&gt;,
 * drag:&lt;id&gt;=&lt;dx&gt;;&lt;dy&gt; (pixels), slide:&lt;same&gt; (a drag that rests before the finger lifts, so it does
 * not fling), pinch:&lt;id&gt;=&lt;factor&gt; (two fingers level about the middle, their distance times factor),
 * link:&lt;web view id&gt;=&lt;link text or href&gt; (a tap on a link of the page the web view shows). Each is
 * followed by half a second of the main looper's clock, the screen drawn each frame; back is the hardware key.
 * Views are looked up in the activity, then in its popup windows; a long press on a text goes to the view
 * around it that takes long presses.
 */
public final class UserActions {
    private UserActions() {
    }

    /** Starts the calculator as a user who has seen the help, and lets its layout settle. */
    public static MainActivity startCalculator() {
        // Stored before buildActivity so the activity finds the flag when it is created.
        AppPrefs.markFirstInDone(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Two seconds of looper time let layout passes and posted startup work finish before the
        // tests read views.
        idle(2000);
        return controller.get();
    }

    /** Performs the actions (comma separated) on the activity; fails when a view is not on the screen. */
    public static void perform(Activity activity, String actions) {
        // Splitting on commas means no single action can contain a comma, not even in a text it
        // looks for.
        for (String action : actions.split(",")) {
            if (!act(activity, action.trim())) {
                throw new AssertionError("no view for '" + action + "' on this screen");
            }
        }
    }

    /** Performs one action; false when its view is not on the screen. */
    public static boolean act(Activity activity, String action) {
        // Only the first colon separates the verb, so "link:webViewInfo=mailto:x" gives the verb
        // link and the argument "webViewInfo=mailto:x".
        int colon = action.indexOf(':');
        String verb = colon < 0 ? action : action.substring(0, colon);
        String arg = colon < 0 ? "" : action.substring(colon + 1);
        // Clicks never split on '=', so "click:=" looks for the text "=". For other verbs the
        // first '=' splits: "drag:display_bar=0;600" gives key display_bar and value "0;600", and
        // a tap with no '=' gets an empty value.
        boolean pair = !verb.endsWith("click") && arg.contains("=");
        String key = pair ? arg.substring(0, arg.indexOf('=')) : arg;
        String value = pair ? arg.substring(arg.indexOf('=') + 1) : "";
        if (verb.equals("back")) {
            pressBack(activity);
            return true;
        }
        // Click and long-click look only for clickable views or list rows; the other verbs accept
        // any visible match.
        View v = find(activity.getWindow().getDecorView(), key, verb.endsWith("click"));
        if (v == null && verb.equals("click")) {
            // Falls back to a non-clickable text inside a list row and clicks the row that holds
            // it; the result is null when the text is in no row.
            v = listRow(find(activity.getWindow().getDecorView(), key, false));
        }
        // Popups have windows of their own (activities' windows are DecorViews): look there too, the newest first.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // Goes from the end of the window list backwards, so the newest popup is searched first,
        // and stops as soon as a view is found.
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
        } else if (verb.equals("drag") || verb.equals("slide")) {
            String[] d = value.split(";");
            drag(v, Float.parseFloat(d[0]), Float.parseFloat(d[1]), verb.equals("slide"));
        } else if (verb.endsWith("tap")) {
            if (!tap(v, value)) {
                return false;
            }
            // The second tap comes 100 ms of looper time after the first, close enough to count as
            // a double tap.
            if (verb.equals("doubletap")) {
                idle(100);
                tap(v, value);
            }
        } else if (verb.equals("pinch")) {
            pinch(v, Float.parseFloat(value));
        } else if (verb.equals("page")) {
            ((ViewPager) v).setCurrentItem(Integer.parseInt(value));
        } else if (verb.equals("link")) {
            if (!followLink((WebView) v, value)) {
                return false;
            }
        } else {
            // Verbs such as wait or shot, which RunApp handles itself, throw here instead of
            // returning false.
            throw new IllegalArgumentException("unknown action " + action);
        }
        // Every performed action is followed by 500 ms of drawn frames, so screens have changed
        // before the caller looks.
        frames(activity, 500);
        return true;
    }

    /** The Back key pressed and released, as a device delivers it to the activity. */
    public static void pressBack(Activity activity) {
        // Both halves are needed: the activity acts on Back only once the key is released after it
        // was pressed.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(500);
    }

    /**
     * A tap on the link of the shown asset page whose text or href is that: the web view hands its URL
     * to the WebViewClient, and loads it when the client does not take it. False when there is no such link.
     */
    static boolean followLink(WebView web, String link) {
        // Only pages loaded from the app's assets can be read back; any other URL returns false.
        String page = Shadows.shadowOf(web).getLastLoadedUrl();
        String prefix = "file:///android_asset/";
        if (page == null || !page.startsWith(prefix)) {
            return false;
        }
        String html;
        try (InputStream in = web.getContext().getAssets().open(page.substring(prefix.length()))) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return false;
        }
        // Group 1 is a double-quoted href and group 2 is the inner HTML up to the first closing
        // tag. DOTALL lets a link span several lines, and single-quoted hrefs never match.
        Matcher a = Pattern.compile("<a\\s[^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>", Pattern.DOTALL).matcher(html);
        while (a.find()) {
            // Inner tags are removed and the text trimmed, so a link written with nested tags
            // matches on its visible words. The first match in document order wins.
            if (link.equals(a.group(1)) || link.equals(a.group(2).replaceAll("<[^>]*>", "").trim())) {
                String url = URI.create(page).resolve(a.group(1)).toString();
                WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
                // Loads the URL only when there is no client or the client declines it, as a web
                // view does.
                if (client == null || !client.shouldOverrideUrlLoading(web, url)) {
                    web.loadUrl(url);
                }
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper for that much of its clock. */
    public static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Waits (up to 10 s) for the app's background threads, running the main looper meanwhile; fails after. */
    public static void waitFor(BooleanSupplier done) {
        // At most 200 rounds of 50 ms real sleep and 100 ms of looper, about 10 s of wall time.
        // The condition is checked once more after the last round.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(100);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The simple class name of the fragment shown in the display's container. */
    public static String shown(MainActivity activity) {
        // Throws a NullPointerException when the container holds no fragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass().getSimpleName();
    }

    /** The text of the text view with that id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The non-empty texts of the visible text views within the view, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A hidden view contributes nothing, and neither does its subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** Runs the main looper for that much of its clock, drawing the screen each frame as a device does
     * (a scroll animation, as the pager's, moves on only when drawn). */
    private static void frames(Activity activity, long ms) {
        // A canvas of at least 1 by 1 pixel, since createBitmap rejects a zero width or height
        // before the root is laid out.
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888));
        // Steps of 16 ms, about sixty frames a second; 500 ms gives 32 draws.
        for (long t = 0; t < ms; t += 16) {
            idle(16);
            root.draw(canvas);
        }
    }

    /**
     * A one-finger drag by (dx, dy) pixels from the middle of the view, in ten moves; with rest, the finger
     * stays still for a quarter second before it lifts (no fling).
     */
    private static void drag(View v, float dx, float dy, boolean rest) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The gesture starts at the view's centre in window coordinates, which is what the root
        // expects in dispatchTouchEvent.
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Each move is 16 ms later, so a drag of 600 pixels goes in steps of 60 over 160 ms
            // and reads as a fling unless rest is set.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * i / 10, y + dy * i / 10, 0));
        }
        if (rest) {
            // A quarter second of stillness at the end point lets velocity trackers read almost no
            // speed at lift-off.
            ShadowSystemClock.advanceBy(Duration.ofMillis(250));
            root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx, y + dy, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x + dx, y + dy, 0));
    }

    /**
     * A finger put down and lifted on the view: on its middle (where is ""), dx;dy pixels from the middle,
     * or on the first occurrence of that text within the view. False when the text is not there.
     */
    private static boolean tap(View v, String where) {
        int[] at = new int[2];
        float x;
        float y;
        // Accepts offsets such as "-10;5.5". Any other non-empty value is taken as text to look
        // for.
        if (where.matches("-?[\\d.]+;-?[\\d.]+") || where.isEmpty()) {
            String[] d = (where.isEmpty() ? "0;0" : where).split(";");
            v.getLocationInWindow(at);
            x = at[0] + v.getWidth() / 2f + Float.parseFloat(d[0]);
            y = at[1] + v.getHeight() / 2f + Float.parseFloat(d[1]);
        } else {
            TextView t = findText(v, where);
            if (t == null || t.getLayout() == null) {
                return false;
            }
            // Uses the first occurrence in the first text view that contains the text, searching
            // depth first.
            int i = t.getText().toString().indexOf(where);
            android.text.Layout layout = t.getLayout();
            int line = layout.getLineForOffset(i);
            t.getLocationInWindow(at);
            // The midpoint between where the match starts and ends on its line, shifted by the
            // padding and compound drawables on the left.
            x = at[0] + t.getTotalPaddingLeft()
                    + (layout.getPrimaryHorizontal(i) + layout.getPrimaryHorizontal(i + where.length())) / 2;
            // The vertical middle of the line that holds the start of the match.
            y = at[1] + t.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        }
        long down = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Held for 50 ms, short of a long press, so it registers as a tap.
        ShadowSystemClock.advanceBy(Duration.ofMillis(50));
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        return true;
    }

    private static TextView findText(View v, String text) {
        // A view that contains the text returns itself before any of its children are searched.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView hit = findText(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
    /** Two fingers 200 pixels apart, level about the middle of the view, moved to factor times that in ten moves. */
    private static void pinch(View v, float factor) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        // The first finger goes down 100 pixels left of the centre; the second follows as pointer
        // index 1, encoded in the action bits.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 100, y, 0));
        root.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 100));
        for (int i = 1; i <= 10; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // The half distance moves linearly from 100 to 100 times factor. With factor 2 it goes
            // 110, 120 and so on up to 200, ending 400 pixels apart.
            root.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_MOVE, x, y, 100 + 100 * (factor - 1) * i / 10));
        }
        float half = 100 * factor;
        // Lifts the second finger first and then the first one at its final place, in the order a
        // real two-finger release arrives.
        root.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, half));
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x - half, y, 0));
    }

    /**
     * Builds a two-pointer event with ids 0 and 1 at x minus and x plus half on the same y,
     * timestamped with the current clock.
     */
    private static MotionEvent fingers(long downTime, int action, float x, float y, float half) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x - half : x + half;
            coords[i].y = y;
        }
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The first visible view with that id name, text or description (for clicks a clickable one or a list row). */
    public static View find(View v, String key, boolean clickable) {
        // A view that is not visible hides its whole subtree from the search.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A direct child of an AdapterView counts as clickable even if the row itself is not.
        boolean item = v.getParent() instanceof AdapterView;
        // Matches the id name, the exact whole text or the content description. The view itself is
        // checked before its children, so a matching parent wins.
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

    /** The list row (a child of an AdapterView) that holds the view, or null. */
    private static View listRow(View v) {
        // Walks up the parents until one is an AdapterView; the result is null when none is found
        // or when v is null.
        while (v != null && !(v.getParent() instanceof AdapterView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /**
     * The entry name of the view's id, for example label_angle. The result is null when the view
     * has no id or the id is not a resource.
     */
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
