/*
 * Runs one step of the cursor blink. It fades the cursor out or in according to its blinking flag,
 * flips the flag, then posts the cursor's blink task on its handler again after 1000 ms, so each
 * run schedules the next.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.soltador.calculator.R;
import com.soltador.calculator.view.SKFCursor;

public final class CursorBlinkTask implements Runnable {
    final SKFCursor cursor;

    public CursorBlinkTask(SKFCursor cursor) { this.cursor = cursor; }

    @Override
    public final void run() {
        Animation blinkAnimation = null;
        if (SKFCursor.isBlinking(cursor))
            blinkAnimation = AnimationUtils.loadAnimation(cursor.getContext(), R.anim.fade_out);
        else blinkAnimation = AnimationUtils.loadAnimation(cursor.getContext(), R.anim.fade_in);
        cursor.startAnimation(blinkAnimation);
        SKFCursor.setBlinking(cursor, !SKFCursor.isBlinking(cursor));
        SKFCursor.getCursorHandler(cursor).postDelayed(SKFCursor.getBlinkTask(cursor), 1000L);
    }
}
