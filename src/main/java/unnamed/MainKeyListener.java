/*
 * Routes main-keypad presses to actions on the given MainActivity. EQUALS resets formulas, clear
 * and backspace map to onClear and onDelete, RAD_DEG toggles the angle mode and its label, and
 * other keys are inserted as their toString text.
 */
package unnamed;

import com.soltador.calculator.MainActivity;
import com.soltador.calculator.data.Key;
import com.soltador.calculator.util.SKFMath;

public final class MainKeyListener implements KeyPressListener {

    final MainActivity activity;

    public MainKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onKeyPressed(Key key) {
        switch (key) {
            case EQUALS:
               ((ResettableFormulaAltListener) MainActivity.getKeypadActionListener(activity)).onFormulasReset();
                break;
            case CLEAR:
                MainActivity.getKeypadActionListener(activity).onClear();
                break;
            case BACKSPACE:
                MainActivity.getKeypadActionListener(activity).onDelete();
                break;
            // Shares the static SKFMath.degreeMode flag with the other key listener, so a
            // toggle here affects both.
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
                // Keys without a dedicated case, other than EQUALS, are inserted as text.
                MainActivity.getKeypadActionListener(activity).onInsert(key.toString());
                break;
        }
    }
}
