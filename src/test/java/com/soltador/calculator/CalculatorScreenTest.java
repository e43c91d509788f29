/*
 * Drives the calculator's MainActivity under Robolectric the way a user would, on a fixed 360×640
 * dp xhdpi screen so that measured text widths and drag offsets repeat from run to run. Each test
 * starts a new activity with UserActions.startCalculator and gives UserActions.perform a
 * comma-separated script of steps such as click:, longclick:, drag:, tap:, page: and back. State
 * is then read back through the DisplayFragment, views found by id, shared preferences, and
 * Robolectric shadows of toasts, media players, started intents and log output. Steps within one
 * test build on the screen state left by the earlier ones.
 */
package com.soltador.calculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;
import com.soltador.calculator.data.Key;
import com.soltador.calculator.fragment.DisplayFragment;
import com.soltador.calculator.view.SlipButton;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import unnamed.AppPrefs;

/** The calculator screen as a user drives it: keys, display rows, strip, menu, settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalculatorScreenTest {

    private static DisplayFragment display(MainActivity a) {
        return MainActivity.getDisplayFragment(a);
    }

    /**
     * Runs the keys, then returns the display value, which after "=" is the computed result.
     * Because the activity persists across calls, each result can feed the next, as ANS and an
     * operator on an empty row do.
     */
    private static String result(MainActivity a, String keys) {
        UserActions.perform(a, keys);
        return display(a).getDisplayValue();
    }

    @Test
    public void typingAndEqualsComputeWithEveryKindOfKey() {
        MainActivity a = UserActions.startCalculator();
        assertEquals("7", result(a, "click:1,click:+,click:2,click:×,click:3,click:="));
        // ANS recalls the previous result, so 7 × 2 = 14.
        assertEquals("14", result(a, "click:ANS,click:×,click:2,click:="));
        // An operator on an empty row starts from the last result.
        assertEquals("15", result(a, "click:+,click:1,click:="));
        // 2π = 6.283185307179586 appears as 6.2831853072, ten decimal places.
        assertEquals("6.2831853072", result(a, "click:2,click:×,click:π,click:="));
        // Open brackets are closed at evaluation: -3+(2+1) = 0.
        assertEquals("0", result(a, "click:±,click:3,click:+,click:(,click:2,click:+,click:1,click:="));

        // Page 2 of the pager holds the keys clicked below by their view ids.
        UserActions.perform(a, "page:pager=2");
        // The second press of buttonSecond switches the pad back before "=", and the expected 2000
        // equals 2 × 10^3.
        assertEquals("2000", result(a, "click:2,click:buttonSecond,click:buttonLog,click:3,click:buttonSecond,click:="));
        assertEquals("3", result(a, "click:buttonXYSquareRoot,click:9,click:="));
        assertEquals("9", result(a, "click:3,click:buttonXSquare,click:="));
        assertEquals("8", result(a, "click:2,click:buttonXCubic,click:="));
        assertEquals("1024", result(a, "click:2,click:buttonPOW,click:1,click:0,click:="));
        // The expected values show what each key does here, whatever its name: 3 buttonXPowY 27
        // gives 3, the cube root of 27; buttonXEx on 4 gives the reciprocal 0.25; and buttonXPowE
        // on 5 gives 5! = 120.
        assertEquals("3", result(a, "click:3,click:buttonXPowY,click:2,click:7,click:="));
        assertEquals("0.25", result(a, "click:4,click:buttonXEx,click:="));
        assertEquals("120", result(a, "click:5,click:buttonXPowE,click:="));
        assertEquals("2", result(a, "click:buttonLog,click:1,click:0,click:0,click:="));
        assertEquals("0", result(a, "click:buttonLn,click:1,click:="));

        // "5×" ends in an operator, so "=" shows AppPrefs.ERROR_TAG instead of a number.
        assertEquals(AppPrefs.ERROR_TAG, result(a, "click:5,click:×,click:="));
    }

    @Test
    public void editingMovesTheCursorDeletesAtItAndClears() {
        MainActivity a = UserActions.startCalculator();
        UserActions.perform(a, "click:1,click:2,click:3,click:4,click:5");
        // Drag along the row from its middle to between "1" and "2".
        TextView row = display(a).getCalculatorFragment().currentRow.getTextView();
        Paint paint = row.getPaint();
        // The target x is the middle of the "2" glyph, measured from the row's left edge;
        // subtracting half the row width makes it an offset from the centre, where the drag
        // begins. The cursor ends after "1", so ⌫ removes the "1" and the 9 goes in its place.
        float dx = paint.measureText("1") + paint.measureText("2") / 2 - row.getWidth() / 2f;
        UserActions.perform(a, "drag:12345=" + dx + ";0,click:⌫,click:9");
        assertEquals("92345", display(a).getCurrentInput());

        // C clears a row with text, and on an empty row resets the whole screen.
        UserActions.perform(a, "click:=,click:8,click:C");
        // "=" evaluated 92345 into a finished row, so C on the new row clears only the typed 8 and
        // leaves the last value displayed.
        assertEquals("", display(a).getCurrentInput());
        assertEquals("92345", display(a).getDisplayValue());
        UserActions.perform(a, "click:C");
        // The second C finds an empty row, drops the last row altogether and shows 0.
        assertNull(display(a).getCalculatorFragment().lastRow);
        assertEquals("0", display(a).getDisplayValue());
    }

    @Test
    public void clearAfterSelectingAFormulaVariableLeavesDeleteWorking() {
        MainActivity a = UserActions.startCalculator();
        // Dragging the strip down opens the menu; the clicks open the Force formula and the tap
        // picks its variable m. After C, ⌫ on the empty row must not disturb later typing, which
        // leaves just "7".
        UserActions.perform(a, "drag:display_bar=0;600,click:Formulas,click:Mechanics,click:Dynamics,click:Force,"
                + "tap:m*a=m,click:C,click:⌫,click:7");
        assertEquals("7", display(a).getCurrentInput());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void touchPastTheEndOfAWrappedLinePutsTheCursorAtThatLinesEnd() {
        MainActivity a = UserActions.startCalculator();
        StringBuilder keys = new StringBuilder();
        // Forty digits, 0 to 9 four times over, so the row wraps onto more than one line.
        for (int i = 0; i < 40; i++) {
            keys.append("click:").append(i % 10).append(',');
        }
        UserActions.perform(a, keys.toString());
        String text = display(a).getCurrentInput();
        TextView row = display(a).getCalculatorFragment().currentRow.getTextView();
        // The first line holds the characters that fit the row's width; the touch is right of them.
        int n = 0;
        // n ends as the count of leading characters whose measured width fits the row's width,
        // taken here as the first line's length.
        while (row.getPaint().measureText(text, 0, n + 1) <= row.getWidth()) {
            n++;
        }
        float end = row.getPaint().measureText(text, 0, n);
        float line = row.getPaint().getFontSpacing();
        // The x offset lies midway between the end of the first line's text and the row's right
        // edge, and the y offset half a line below the top; both are made relative to the row's
        // centre. The 9 must therefore go in at index n.
        UserActions.perform(a, "tap:" + text + "=" + ((end + row.getWidth()) / 2 - row.getWidth() / 2f) + ";"
                + (line / 2 - row.getHeight() / 2f) + ",click:9");
        assertEquals(text.substring(0, n) + "9" + text.substring(n), display(a).getCurrentInput());
    }

    @Test
    public void manyRowsLeaveTheCalculatorWorkingAfterTheMenu() {
        MainActivity a = UserActions.startCalculator();
        StringBuilder keys = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            // Twelve rows are evaluated, with the digits 1 to 9, then 0, 1, 2, before the menu is
            // opened and closed.
            keys.append("click:").append(i % 10).append(",click:=,");
        }
        UserActions.perform(a, keys + "drag:display_bar=0;600,click:Close");
        assertEquals("CalculatorFragment", UserActions.shown(a));
        assertEquals("7", result(a, "click:3,click:+,click:4,click:="));
    }

    @Test
    public void secondKeySwitchesTheScientificPadAndBack() {
        MainActivity a = UserActions.startCalculator();
        UserActions.perform(a, "page:pager=2,click:buttonSecond");
        View sin = a.findViewById(R.id.buttonSin);
        // 2nd changes the keys' tags, not just their labels: buttonSin now carries SIN_MINUS_ONE
        // and buttonLn carries EX.
        assertEquals(Key.SIN_MINUS_ONE, sin.getTag());
        assertEquals(Key.EX, a.findViewById(R.id.buttonLn).getTag());
        UserActions.perform(a, "click:buttonSin,click:0,click:.,click:5,click:=");
        // The inverse sine of 0.5 in radians is π/6 ≈ 0.5235987756.
        assertEquals("0.5235987756", display(a).getDisplayValue());
        UserActions.perform(a, "click:buttonSecond");
        assertEquals(Key.SIN, sin.getTag());

        // When the pad's view is made again (the pager left it), 2nd starts off with the keys shown.
        UserActions.perform(a, "click:buttonSecond,page:pager=0,page:pager=2,click:buttonSin");
        // The pad was rebuilt while 2nd was on, yet buttonSin inserts Key.SIN's text, so the new
        // view starts with 2nd off.
        assertEquals(Key.SIN.toString(), display(a).getCurrentInput());
        UserActions.perform(a, "click:buttonSecond");
        // The view is looked up again because the pager rebuilt it; one press now turns 2nd on for
        // the new view.
        assertEquals(Key.SIN_MINUS_ONE, a.findViewById(R.id.buttonSin).getTag());
    }

    @Test
    public void degreesAndRadiansChangeTheLabelAndTheAngles() {
        MainActivity a = UserActions.startCalculator();
        assertEquals("RAD", UserActions.text(a, R.id.label_angle));
        UserActions.perform(a, "page:pager=2");
        // In RAD mode 30 is taken as radians, and sin(30) ≈ -0.9880316241; in DEG mode the same
        // keys give sin 30° = 0.5.
        assertEquals("-0.9880316241", result(a, "click:buttonSin,click:3,click:0,click:="));
        UserActions.perform(a, "click:buttonRadDeg");
        assertEquals("DEG", UserActions.text(a, R.id.label_angle));
        assertEquals("0.5", result(a, "click:buttonSin,click:3,click:0,click:="));

        // The DEG image stays on a pad view made again.
        UserActions.perform(a, "page:pager=0,page:pager=2");
        ImageButton radDeg = (ImageButton) a.findViewById(R.id.buttonRadDeg);
        // Robolectric's shadow reports the resource the button's drawable was made from.
        assertEquals(R.drawable.button_rad_selected, shadowOf(radDeg.getDrawable()).getCreatedFromResId());

        UserActions.perform(a, "click:buttonRadDeg");
        assertEquals("RAD", UserActions.text(a, R.id.label_angle));
        assertEquals("-0.9880316241", result(a, "click:buttonSin,click:3,click:0,click:="));
    }

    @Test
    public void memoryAddsSubtractsReadsAndClears() {
        MainActivity a = UserActions.startCalculator();
        UserActions.perform(a, "page:pager=2,click:5,click:buttonMemoryIncrease,click:3,click:buttonMemoryIncrease");
        // Memory-add of 5 and then 3 leaves 8.
        assertEquals("8", MainActivity.getMemoryValue(a));
        UserActions.perform(a, "click:buttonMemoryRead");
        assertEquals("8", display(a).getCurrentInput());
        UserActions.perform(a, "click:C,click:2,click:buttonMemoryDecrease");
        // Memory-subtract takes the typed 2 from 8, and the display shows the new memory, 6.
        assertEquals("6", display(a).getDisplayValue());
        // A wrong entry shows the error and keeps the memory.
        UserActions.perform(a, "click:5,click:×,click:buttonMemoryIncrease");
        assertEquals(AppPrefs.ERROR_TAG, display(a).getDisplayValue());
        assertEquals("6", MainActivity.getMemoryValue(a));
        UserActions.perform(a, "click:buttonMemoryClear,click:buttonMemoryRead");
        // After memory-clear, reading memory inserts 0.
        assertEquals("0", display(a).getCurrentInput());
    }

    @Test
    public void historyListsTheCalculationsNewestFirstAndBringsOneBack() {
        MainActivity a = UserActions.startCalculator();
        UserActions.perform(a, "click:1,click:+,click:2,click:=,click:3,click:×,click:4,click:=");
        UserActions.perform(a, "drag:display_bar=0;600,click:Calculation history");
        ListView list = (ListView) a.findViewById(R.id.historyList);
        assertEquals(2, list.getCount());
        // History lists newest first, with × stored as *.
        assertEquals("3*4", list.getItemAtPosition(0));
        assertEquals("1+2", list.getItemAtPosition(1));
        UserActions.perform(a, "click:1+2");
        assertEquals("CalculatorFragment", UserActions.shown(a));
        assertEquals("1+2", display(a).getCurrentInput());
        assertEquals("3", result(a, "click:="));

        // The list skips a repeat of its newest entry and keeps the 15 newest.
        List<Object> history = MainActivity.getHistory(a);
        a.addToHistory("1+2");
        assertEquals(Arrays.asList("1+2", "3*4", "1+2"), history);
        for (int i = 0; i < 20; i++) {
            a.addToHistory("n" + i);
        }
        // Twenty more entries cap the list at 15: n19 down to n5, with n0 to n4 and the older
        // entries dropped.
        assertEquals(15, history.size());
        assertEquals("n19", history.get(0));
        assertEquals("n5", history.get(14));
    }

    @Test
    public void copyAndPasteGoThroughTheRowPopup() {
        MainActivity a = UserActions.startCalculator();
        UserActions.perform(a, "click:1,click:2,click:+,click:3,click:=,longclick:15,click:Copy");
        // Copy writes the row's text to the "skfcalc" preferences under copy_content.
        assertEquals("15", a.getSharedPreferences("skfcalc", 0).getString("copy_content", null));
        UserActions.perform(a, "click:7,click:×,longclick:7*,click:Paste");
        // Paste wraps the copied value in brackets, so 7*(15) evaluates to 105.
        assertEquals("7*(15)", display(a).getCurrentInput());
        assertEquals("105", result(a, "click:="));
    }

    @Test
    public void stripStatesAndPagerLabelsFollowWhatIsShown() throws Exception {
        MainActivity a = UserActions.startCalculator();
        // The strip's labels name what the current pager page offers: "Square" on the starting
        // page, "Rotate" on page 2, and "Convert" and "Angle" on pages 0 and 1.
        assertEquals("Square", UserActions.text(a, R.id.label_middle));
        // A swipe to the left brings the scientific pad.
        UserActions.perform(a, "drag:pager=-400;0");
        assertEquals(2, MainActivity.getPager(a).getCurrentItem());
        assertEquals("Rotate", UserActions.text(a, R.id.label_middle));
        // The pager scrolls with the 700 ms the activity gives its scroller.
        Field field = ViewPager.class.getDeclaredField("mScroller");
        field.setAccessible(true);
        assertEquals(700, ((Scroller) field.get(MainActivity.getPager(a))).getDuration());
        UserActions.perform(a, "page:pager=0");
        assertEquals("Convert", UserActions.text(a, R.id.label_left));
        UserActions.perform(a, "page:pager=1");
        assertEquals("Angle", UserActions.text(a, R.id.label_left));

        // Dragging the strip down opens the menu and hides the labels; dragging it up comes back.
        UserActions.perform(a, "drag:display_bar=0;600");
        assertEquals("MenuFragment", UserActions.shown(a));
        // While the menu shows, label_angle is GONE; returning to the calculator makes it VISIBLE
        // again.
        assertEquals(View.GONE, a.findViewById(R.id.label_angle).getVisibility());
        UserActions.perform(a, "drag:display_bar=0;-500");
        assertEquals("CalculatorFragment", UserActions.shown(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.label_angle).getVisibility());

        // A results pager on top gets the strip's back and next buttons (clicks 1 s apart).
        UserActions.perform(a, "drag:display_bar=0;600,click:Graph,click:=,click:×,click:=,click:graph_button");
        View back = a.findViewById(R.id.btn_display_back);
        View next = a.findViewById(R.id.btn_display_next);
        assertEquals(View.VISIBLE, next.getVisibility());
        UserActions.perform(a, "click:btn_display_next");
        // On the last results page next is hidden; going back shows it again.
        assertEquals(View.GONE, next.getVisibility());
        UserActions.idle(600);
        UserActions.perform(a, "click:btn_display_back");
        assertEquals(View.VISIBLE, next.getVisibility());
        UserActions.idle(600);
        UserActions.perform(a, "click:btn_display_back");
        // Back from the first page hides back and brings graph_button back into view.
        assertEquals(View.GONE, back.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.graph_button).getVisibility());
    }

    @Test
    public void backTwiceLeavesTheCalculator() {
        MainActivity a = UserActions.startCalculator();
        // Outside the calculator back does nothing.
        UserActions.perform(a, "drag:display_bar=0;600,back");
        // No toast appeared and the activity is still running.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(a.isFinishing());

        UserActions.perform(a, "drag:display_bar=0;-500,back");
        // The first back in the calculator only shows the toast; the second finishes the activity.
        assertEquals(a.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        UserActions.perform(a, "back");
        assertTrue(a.isFinishing());
    }

    @Test
    public void keyClickSoundFollowsItsSetting() {
        // Robolectric needs media info for the key_click resource, 30 ms long, so a player can
        // prepare and play to its end; the listener collects each new player's shadow.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.soltador.calculator/"
                + R.raw.key_click), new ShadowMediaPlayer.MediaInfo(30, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainActivity a = UserActions.startCalculator();
        UserActions.perform(a, "click:5");
        // With the setting off, which is how the calculator starts, a key press makes no player.
        assertTrue(players.isEmpty());

        UserActions.perform(a, "click:Settings");
        assertEquals("SettingsFragment", UserActions.shown(a));
        UserActions.idle(1000);
        // Dragging the slip button 30 px to the right turns the setting on, as AppPrefs.isOpen
        // confirms.
        UserActions.perform(a, "drag:slip_button=30;0");
        assertTrue(AppPrefs.isOpen(a));
        UserActions.perform(a, "click:backButton");
        assertEquals("CalculatorFragment", UserActions.shown(a));
        UserActions.perform(a, "click:6");
        assertEquals(1, players.size());
        assertEquals(R.raw.key_click, players.get(0).getSourceResId());
        // Played to its end, the player is released.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        UserActions.perform(a, "drag:display_bar=0;600,click:Settings");
        UserActions.idle(1000);
        // A settings screen opened again shows the switch on, so the setting outlives the screen.
        assertTrue(((SlipButton) a.findViewById(R.id.slip_button)).isOpen);
        UserActions.perform(a, "drag:slip_button=-30;0");
        assertFalse(AppPrefs.isOpen(a));
        UserActions.perform(a, "click:backButton,click:7");
        // With the setting off again, the 7 makes no new player, and the count stays at 1.
        assertEquals(1, players.size());
    }

    @Test
    public void feedbackStartsAnEmailToTheAppsAddress() {
        MainActivity a = UserActions.startCalculator();
        UserActions.perform(a, "click:Feedback");
        // Feedback wraps an ACTION_SEND mail in a chooser intent; the mail carries one fixed
        // recipient and the feedback_subject string.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"apps@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(a.getString(R.string.feedback_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void analyticsRecordsLaunchAndTrackedPages() {
        MainActivity a = UserActions.startCalculator();
        List<String> records = trackerLog();
        // Launch logs an event and then the calculator page as the last two AnalyticsTracker
        // lines.
        assertEquals(Arrays.asList("event:calculator/launched/", "page:/calculator"),
                records.subList(records.size() - 2, records.size()));
        UserActions.perform(a, "click:1,click:+,click:2,click:=,drag:display_bar=0;600,click:Calculation history");
        UserActions.perform(a, "click:1+2,click:Settings");
        List<String> after = trackerLog();
        // Only lines logged after launch are compared: the menu, the history, the return to the
        // calculator when an entry is picked, and settings each log one page.
        assertEquals(Arrays.asList("page:/calculator/table", "page:/calculator/table/history", "page:/calculator",
                "page:/calculator/settings"), after.subList(records.size(), after.size()));
    }

    private static List<String> trackerLog() {
        List<String> lines = new ArrayList<>();
        // Robolectric's ShadowLog keeps every log call; the messages logged under AnalyticsTracker
        // are returned in the order logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsTracker")) {
            lines.add(item.msg);
        }
        return lines;
    }
}
