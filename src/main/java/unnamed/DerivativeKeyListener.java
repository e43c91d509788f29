/*
 * Routes each keypad press to actions looked up on the given MainActivity. Clear and backspace
 * become the keypad action listener's onClear and onDelete, RAD_DEG switches the angle mode and
 * its display label, and every other key is inserted as text.
 */
package unnamed;

import com.soltador.calculator.MainActivity;
import com.soltador.calculator.data.Key;
import com.soltador.calculator.util.SKFMath;

public final class DerivativeKeyListener implements KeyPressListener {

    final MainActivity activity;

    public DerivativeKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onKeyPressed(Key key) {
        // Logging happens before the switch, so every key is recorded, including those that fall
        // to the default branch.
        Logger.debug(MainActivity.getTag(activity), " mDerivativeStrategy onKey(" + key + ")");
        switch (key) {
            case CLEAR:
                MainActivity.getKeypadActionListener(activity).onClear();
                break;
            case BACKSPACE:
                MainActivity.getKeypadActionListener(activity).onDelete();
                break;
            // Flips the static SKFMath.degreeMode flag and keeps the display fragment's
            // rad/deg indicator in step. Because the flag is static, every key listener sees the
            // change.
            case RAD_DEG:
                if (SKFMath.degreeMode) {
                    MainActivity.getDisplayFragment(activity).showRadLabel();
                    SKFMath.degreeMode = false;
                } else {
                    MainActivity.getDisplayFragment(activity).showDegLabel();
                    SKFMath.degreeMode = true;
                }
                break;
            default:
                // Any key without its own case is inserted as its toString text, so giving a key a
                // new case removes it from insertion.
                MainActivity.getKeypadActionListener(activity).onInsert(key.toString());
                break;
        }
    }
}
