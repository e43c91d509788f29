/*
 * Drives the derivative, definite-integral and equation-solver screens with UserActions key
 * strings, then compares the non-empty display texts or the display value with the expected
 * results. Each test starts its own calculator, opens the menu by dragging the display bar down
 * 600 px and picks a screen by its label. Actions in a string are comma-separated and run in
 * order, so each tap acts on the field or focus the earlier ones left. A few cases also call the
 * formula classes directly, on text the keypad cannot produce.
 */
package com.soltador.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.DefiniteIntegralFormula;
import unnamed.PolynomialEquation;

/**
 * Derivative, definite integral and equation solver, opened from the menu and used as a user would
 * (on RunApp's screen: taps on a text need real text measures).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalculusScreensTest {

    /** The calculator rows (non-empty texts) shown in the display. */
    private static List<String> rows(MainActivity activity) {
        // Texts are collected in the order the views hold them under the fragment container, so
        // the expression row comes before its result.
        return UserActions.texts(activity.findViewById(R.id.fragment_container));
    }

    @Test
    public void derivativeAtAPoint() {
        MainActivity activity = UserActions.startCalculator();
        // x² sin x at 1: 2 sin 1 + cos 1; the "=" key types x on this screen
        UserActions.perform(activity, "drag:display_bar=0;600,click:Derivative,click:equals,click:buttonXSquare,"
                + "click:buttonSin,click:equals,click:closeParentheses,tap:derivative_fragment_dx_expression,click:1,"
                + "click:Enter");
        // 2 sin 1 + cos 1 = 2 × 0.8414709848 + 0.5403023059 = 2.2232442755, shown to ten decimals.
        assertEquals(Arrays.asList("\u208E(x\u00B2\uFB03x))", "2.2232442755"), rows(activity));

        // The menu opens the derivative screen again.
        UserActions.perform(activity, "drag:display_bar=0;600,click:Derivative,click:clear_keypad,click:buttonLn,click:equals,click:closeParentheses,"
                + "tap:derivative_fragment_dx_expression,click:2,click:Enter");
        // clear_keypad is pressed before ln, so the value checked is that of ln x alone: 1/x at x
        // = 2 gives 0.5.
        assertEquals("0.5", MainActivity.getDisplayFragment(activity).getDisplayValue());
    }

    @Test
    public void definiteIntegral() {
        MainActivity activity = UserActions.startCalculator();
        // Each table_display_input_text tap picks a field by its label (Function, LowLimit,
        // UpperLimit) before keys go into it; as on the derivative screen, equals types x.
        UserActions.perform(activity, "drag:display_bar=0;600,click:Definite integral,"
                + "tap:table_display_input_text=Function,click:equals,click:buttonXSquare,"
                + "tap:table_display_input_text=LowLimit,click:0,tap:table_display_input_text=UpperLimit,click:3,"
                + "click:Enter");
        // The integral of x² from 0 to 3 is 3³/3 = 9.
        assertEquals(Arrays.asList("\u208F(x\u00B2,x,0,3)", "9"), rows(activity));

        // the closing bracket or a limit missing, as an edited calculator row can hand the text on
        assertEquals("Error", new DefiniteIntegralFormula("\u208F(x\u00B2,x,0,3").evaluate());
        assertEquals("Error", new DefiniteIntegralFormula("\u208F(x\u00B2,x,3)").evaluate());
    }

    @Test
    public void clearingALimitLeavesTheSameDigitsInTheOtherLimit() {
        MainActivity activity = UserActions.startCalculator();
        // The upper limit is typed as 1 then 0, giving 10; the tap on the field whose text is 1
        // selects the low limit, which is cleared and set to 2 while the upper keeps its 10.
        UserActions.perform(activity, "drag:display_bar=0;600,click:Definite integral,"
                + "tap:table_display_input_text=Function,click:equals,click:buttonXSquare,"
                + "tap:table_display_input_text=LowLimit,click:1,tap:table_display_input_text=UpperLimit,click:1,"
                + "click:0,tap:table_display_input_text=1,click:clear_keypad,click:2,click:Enter");
        // The integral of x² from 2 to 10 is (1000 − 8)/3 = 330.666667 to six decimals.
        assertEquals(Arrays.asList("\u208F(x\u00B2,x,2,10)", "330.666667"), rows(activity));
    }

    @Test
    public void touchPastTheEndOfTheSecondLineOfAnIntegralPutsTheCursorAtTheEnd() {
        MainActivity activity = UserActions.startCalculator();
        // Twenty x + pairs and a final x make a function long enough to wrap onto a second line of
        // the input row.
        StringBuilder keys = new StringBuilder("drag:display_bar=0;600,click:Definite integral,"
                + "tap:table_display_input_text=Function");
        for (int i = 0; i < 20; i++) {
            keys.append(",click:equals,click:add");
        }
        UserActions.perform(activity, keys + ",click:equals");
        View row = activity.findViewById(R.id.table_display_input_text);
        // As in FormulasTest.tapOn, the offsets are taken from the row's centre, so width/2 − 2
        // and height/2 − 2 land near its bottom-right corner, past the end of the last line's
        // text.
        UserActions.perform(activity, "tap:table_display_input_text=" + (row.getWidth() / 2 - 2) + ";" + (row.getHeight() / 2 - 2));
        // The cursor is expected to read ")|": just after the closing bracket that ends the
        // function.
        assertEquals(")|", UserActions.text(activity, R.id.calculator_table_cursor_text));
    }

    @Test
    public void equationSolver() throws InterruptedException {
        MainActivity activity = UserActions.startCalculator();
        // the solver opens on the cubic: x³ − 6x² + 11x − 6 = 0
        UserActions.perform(activity, "drag:display_bar=0;600,click:Equation solver,click:1,tap:inputRow=B,"
                + "click:subtract,click:6,tap:inputRow=C,click:1,click:1,tap:inputRow=D,click:subtract,click:6,"
                + "click:Solve");
        // x³ − 6x² + 11x − 6 = (x − 1)(x − 2)(x − 3), so the roots are 1, 2 and 3; the echoed
        // equation keeps the coefficient 1 and writes negative terms as + -n.
        assertEquals(Arrays.asList("1x\u00B3 + -6x\u00B2 + 11x + -6 = 0", "x\u2081=1", "x\u2082=2", "x\u2083=3"),
                rows(activity));

        // the menu opens the solver again; slide to the quadratic: x² + 0x + 1 = 0
        UserActions.perform(activity, "drag:display_bar=0;600,click:Equation solver,drag:speedBar=-300;0");
        Thread.sleep(500); // the slider's animator thread
        // After the sleep, the looper is idled so the updates the slider posted take effect before
        // keys are typed.
        UserActions.idle(500);
        UserActions.perform(activity, "click:1,tap:inputRow=B,click:0,tap:inputRow=C,click:1,click:Solve");
        List<String> rows = rows(activity);
        // The first four rows belong to the cubic solved earlier, so the quadratic's rows start at
        // index 4; x² + 1 = 0 has the roots i and −i.
        assertEquals(Arrays.asList("1x\u00B2 + 0x + 1 = 0", "x\u2081=i", "x\u2082=-i"), rows.subList(4, rows.size()));
        // no squared, cubed or fourth power: nothing to solve
        assertFalse(new PolynomialEquation("2x + 1 = 0", false).parse());
    }
}
