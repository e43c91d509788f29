/*
 * Runs the whole app from its launcher intent under Robolectric and replays a list of scripted
 * actions, printing the view tree and saving a screenshot after each one. Activities are kept on a
 * stack of controllers: start pushes them, settle pops them, and each is paused, stopped,
 * restarted or resumed as a device would do it, so current() is always the top one. Every action
 * goes through act, which hands ordinary actions to UserActions and then lets settle follow any
 * started or finished activities before show draws the screen. Once the stack is empty, only start
 * is still carried out.
 */
package com.soltador.calculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import unnamed.AppPrefs;

/**
 * The start: launches the LAUNCHER activity under Robolectric as a user would, then performs the
 * actions given in -Dapp.actions (comma separated). After each it shows the visible views and saves
 * a screenshot under target/screens/.
 *
 * <pre>
 *   mvn -q test -Dtest=RunApp -Dapp.helpSeen=true -Dapp.actions="click:1,click:+,click:2,click:="
 * </pre>
 *
 * A fresh install opens the help first; -Dapp.helpSeen=true starts as a user who has seen it.
 * -Dapp.server=&lt;folder&gt; starts the {@link FormulaServer} stand-in on that folder before the launch.
 * Actions: those of {@link UserActions} (back among them), wait:&lt;ms&gt; (lets background threads
 * finish), shot, start (closes what is open and launches the app again, keeping its files and settings).
 * Started intents that name no activity of the app (e-mail, chooser) are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {
    /**
     * Controllers of the activities started, newest on top; only the top one is resumed, and those
     * below it have been paused and stopped.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Counts screenshots so that file names sort in the order they were taken, starting at 01.
     */
    private int shots;
    /**
     * The launcher intent, kept so that the start action can launch the same activity again.
     */
    private Intent launch;
    /**
     * The last toast printed, compared by identity so the same toast is not printed again at every
     * show.
     */
    private Toast lastToast;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Boolean.getBoolean is true only when the system property's value is "true", ignoring
        // case.
        if (Boolean.getBoolean("app.helpSeen")) {
            AppPrefs.markFirstInDone(app);
        }
        if (System.getProperty("app.server") != null) {
            FormulaServer.start(System.getProperty("app.server"));
        }
        // Robolectric's media player plays only the sources it is told of: the key click sound (30 ms).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.key_click), new ShadowMediaPlayer.MediaInfo(30, 0));
        // Prints a line each time the app creates a media player, so sounds show up in the log.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> System.out.println("== a media player is made"));
        System.out.println("Launching " + launch.getComponent().flattenToShortString());
        start(launch);
        settle(2000);
        show();
        // An empty property splits into one empty string, which the trimmed emptiness check skips.
        for (String action : System.getProperty("app.actions", "").split(",")) {
            // When the app has closed and the stack is empty, every action except start is dropped
            // without a message.
            if (!action.trim().isEmpty() && (!stack.isEmpty() || action.trim().equals("start"))) {
                act(action.trim());
            }
        }
        // Called at the end whether or not app.server was given.
        FormulaServer.stop();
    }

    private void act(String action) throws Exception {
        System.out.println("\n>>> " + action);
        // Start tears down everything and launches anew in the same test, so files and preferences
        // stay as they were.
        if (action.equals("start")) {
            if (!stack.isEmpty()) {
                // Only the top activity is resumed, so only it is paused and stopped first. The
                // ones below were already stopped when something was pushed over them.
                stack.pop().pause().stop().destroy();
            }
            while (!stack.isEmpty()) {
                stack.pop().destroy();
            }
            start(launch);
            settle(2000);
        } else if (action.startsWith("wait:")) {
            long ms = Long.parseLong(action.substring(5));
            Thread.sleep(ms);
            settle(ms);
        } else if (!action.equals("shot")) {
            // False means no view matched. The method then returns before show, so no screenshot
            // is taken for that action.
            if (!UserActions.act(current(), action)) {
                System.out.println("no view for '" + action + "' on this screen");
                return;
            }
            // UserActions already ran 500 ms of frames, so settle only has to follow started and
            // finished activities.
            settle(0);
        }
        show();
    }

    /** Runs the main looper for that much of its clock, following started and finished activities. */
    private void settle(long ms) throws Exception {
        UserActions.idle(ms);
        // Each call takes the next intent off the shadow's queue, so each settle handles at most
        // one started intent.
        Intent next = shadowOf(current()).getNextStartedActivity();
        // An intent with a component is built as a new activity on top of the stack, followed by
        // half a second of the looper.
        if (next != null && next.getComponent() != null) {
            start(next);
            UserActions.idle(500);
        } else if (next != null) {
            // A chooser wraps the real intent in EXTRA_INTENT. The inner intent is printed when
            // present, with its EXTRA_EMAIL addresses joined by commas.
            Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT);
            Intent shown = inner != null ? inner : next;
            String[] to = shown.getStringArrayExtra(Intent.EXTRA_EMAIL);
            System.out.println("(started " + shown.toUri(0) + (to != null ? " to " + String.join(",", to) : "") + ")");
        }
        // Pops finishing activities one after another; the one below is restarted and resumed, and
        // it may be finishing too, which repeats the loop.
        while (!stack.isEmpty() && current().isFinishing()) {
            stack.pop().pause().stop().destroy();
            if (stack.isEmpty()) {
                System.out.println("(app closed)");
                return;
            }
            stack.peek().restart().resume();
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            // The activity that gets covered is paused and stopped first, as when a new activity
            // opens over it.
            stack.peek().pause().stop();
        }
        stack.push(Robolectric.buildActivity(cls, intent).setup());
    }

    private Activity current() {
        // Requires a non-empty stack; the callers check this before calling.
        return stack.peek().get();
    }

    private void show() throws Exception {
        // Nothing is printed or drawn once the app has closed.
        if (stack.isEmpty()) {
            return;
        }
        Activity a = current();
        System.out.println("== " + a.getClass().getSimpleName());
        dump(a.findViewById(android.R.id.content), "  ");
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("== toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        // Popups and other extra windows have roots that are not DecorViews, so they are dumped
        // separately under their own heading.
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (!w.getClass().getSimpleName().equals("DecorView")) {
                System.out.println("== window " + w.getClass().getSimpleName());
                dump(w, "  ");
            }
        }
        View root = a.getWindow().getDecorView();
        // Must run before draw, or views that faded out during fragment changes would still appear
        // in the picture.
        clearDisappearing(root);
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the third shot while MainActivity is on top is saved as
        // 03-MainActivity.png, because shots is incremented before formatting.
        File png = new File(dir, String.format("%02d-%s.png", ++shots, a.getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + png.getPath());
    }

    /**
     * Robolectric runs view animations on its clock but never draws a frame, so views removed with
     * an animation (fragment fades) stay drawn as disappearing children; the next frame drops them.
     */
    private static void clearDisappearing(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            g.clearDisappearingChildren();
            for (int i = 0; i < g.getChildCount(); i++) {
                clearDisappearing(g.getChildAt(i));
            }
        }
    }

    /**
     * Prints one line per visible view, indented two spaces per level, for example "TextView
     * #label_angle "RAD"". A view that is not visible is skipped together with its whole subtree.
     */
    private void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        String id = UserActions.idName(v);
        if (id != null) {
            line.append(" #").append(id);
        }
        // A text view shows its text even when it also has a content description.
        if (v instanceof TextView) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        } else if (v.getContentDescription() != null) {
            line.append(" (").append(v.getContentDescription()).append(')');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
