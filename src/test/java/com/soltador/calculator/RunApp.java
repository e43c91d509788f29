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
 * Actions: those of {@link UserActions}, and wait:&lt;ms&gt; (lets background threads finish), shot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int shots;
    private Toast lastToast;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (Boolean.getBoolean("app.helpSeen")) {
            AppPrefs.markFirstInDone(app);
        }
        // Robolectric's media player plays only the sources it is told of: the key click sound (30 ms).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.key_click), new ShadowMediaPlayer.MediaInfo(30, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> System.out.println("== a media player is made"));
        System.out.println("Launching " + launch.getComponent().flattenToShortString());
        start(launch);
        settle(2000);
        show();
        for (String action : System.getProperty("app.actions", "").split(",")) {
            if (!action.trim().isEmpty() && !stack.isEmpty()) {
                act(action.trim());
            }
        }
    }

    private void act(String action) throws Exception {
        System.out.println("\n>>> " + action);
        if (action.startsWith("wait:")) {
            long ms = Long.parseLong(action.substring(5));
            Thread.sleep(ms);
            settle(ms);
        } else if (!action.equals("shot")) {
            if (!UserActions.act(current(), action)) {
                System.out.println("no view for '" + action + "' on this screen");
                return;
            }
            settle(0);
        }
        show();
    }

    /** Runs the main looper for that much of its clock, following started and finished activities. */
    private void settle(long ms) throws Exception {
        UserActions.idle(ms);
        Intent next = shadowOf(current()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            start(next);
            UserActions.idle(500);
        } else if (next != null) {
            Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("== started " + next + (inner == null ? "" : " for " + inner + " " + inner.getExtras()));
        }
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
            stack.peek().pause().stop();
        }
        stack.push(Robolectric.buildActivity(cls, intent).setup());
    }

    private Activity current() {
        return stack.peek().get();
    }

    private void show() throws Exception {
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
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (!w.getClass().getSimpleName().equals("DecorView")) {
                System.out.println("== window " + w.getClass().getSimpleName());
                dump(w, "  ");
            }
        }
        View root = a.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        clearDisappearing(root);
        root.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++shots, a.getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + png.getPath());
    }

    /** Robolectric ends view animations without drawing, so removed views would stay drawn: drop them. */
    private void clearDisappearing(View v) {
        if (v instanceof ViewGroup) {
            ((ViewGroup) v).clearDisappearingChildren();
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                clearDisappearing(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        String id = UserActions.idName(v);
        if (id != null) {
            line.append(" #").append(id);
        }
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
