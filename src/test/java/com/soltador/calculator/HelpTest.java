/*
 * Walks the help activity's four tabs from the menu, and checks the first-run path, where
 * MainActivity finishes itself and starts the help. Started activities are not built
 * automatically: follow reads the intent the previous activity started and builds that activity
 * from it. steps and idle advance the main looper's clock, so animations and delayed steps run
 * before titles and tabs are checked.
 */
package com.soltador.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void helpFromTheMenuStepsThroughItsFourTabsAndStartReturnsToTheCalculator() {
        MainActivity main = UserActions.startCalculator();
        UserActions.perform(main, "drag:display_bar=0;600,click:Help");
        // The menu's Help click started HelpActivity; follow builds it from that intent.
        HelpActivity help = follow(main, HelpActivity.class);
        UserActions.perform(help, "click:Next");
        UserActions.idle(1500);
        ViewPager tabs = (ViewPager) help.findViewById(R.id.help_pager);
        // Next on the first page leaves the pager on tab 0.
        assertEquals(0, tabs.getCurrentItem());

        // flip demo: page the card to its back, then, once the pages are rebuilt, on to the last one
        steps(help, "page:pager=0", 3000, "page:pager=1", 1500);
        assertEquals(1, tabs.getCurrentItem());
        assertTitle(help, R.string.help_tab1_title);

        // intro: swipe the hand down, then a tap for each of its three steps
        steps(help, "drag:helpHand=0;200", 1500);
        assertTitle(help, R.string.help_title1);
        steps(help, "drag:helpHand=0;0", 1500);
        assertTitle(help, R.string.help_title2);
        steps(help, "drag:helpHand=0;0", 1500, "drag:helpHand=0;0", 1500);
        assertEquals(2, tabs.getCurrentItem());

        // tutorial: taps on the hand and the next button through steps 100 to 110
        steps(help, "drag:tutorial_hand=0;0", 1500);
        assertTitle(help, R.string.tutorial_step1_title);
        steps(help, "drag:tutorial_hand=0;0", 3000);
        assertTitle(help, R.string.tutorial_step2_title);
        steps(help, "click:tutorial_next", 3000);
        assertTitle(help, R.string.tutorial_step3_title);
        steps(help, "click:tutorial_next", 3500);
        assertTitle(help, R.string.tutorial_step4_title);
        steps(help, "drag:tutorial_hand=0;0", 1500);
        assertTitle(help, R.string.tutorial_step5_title);
        // After the last tutorial step, 5 s pass before the pager reaches tab 3.
        steps(help, "drag:tutorial_hand=0;0", 5000);
        assertEquals(3, tabs.getCurrentItem());

        // cards: swiping the hand up hides the bars and brings the start button
        assertEquals(View.GONE, help.findViewById(R.id.help_footer).getVisibility());
        steps(help, "drag:cardHand=0;-200", 1500);
        assertEquals(View.INVISIBLE, help.findViewById(R.id.help_tab_bar).getVisibility());
        UserActions.perform(help, "click:help_start_button");
        assertTrue(help.isFinishing());
        // Start only finishes the help and starts no activity, so the existing MainActivity is
        // shown again.
        assertNull(shadowOf(help).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aFreshInstallOpensTheHelpFirstAndTheNextStartGoesStraightToTheCalculator() {
        // Built directly, a MainActivity on a fresh install finishes within 2 s and starts the
        // help.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserActions.idle(2000);
        assertTrue(first.isFinishing());
        HelpActivity help = follow(first, HelpActivity.class);

        // Back does not finish the first-run help; only its close button does.
        UserActions.pressBack(help);
        assertFalse(help.isFinishing());
        UserActions.perform(help, "click:help_close_button");
        assertTrue(help.isFinishing());
        MainActivity fromHelp = follow(help, MainActivity.class);
        // The calculator started from the help hides bottom_panel.
        assertEquals(View.GONE, fromHelp.findViewById(R.id.bottom_panel).getVisibility());
        UserActions.idle(2000);
        assertFalse(fromHelp.isFinishing());
        assertNull(shadowOf(fromHelp).getNextStartedActivity());

        // A second build sees the help as seen: it stays open and starts nothing.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserActions.idle(2000);
        assertFalse(next.isFinishing());
        assertNull(shadowOf(next).getNextStartedActivity());
        // once the help has been seen, Back closes it
        UserActions.perform(next, "drag:display_bar=0;600,click:Help");
        HelpActivity again = follow(next, HelpActivity.class);
        UserActions.pressBack(again);
        assertTrue(again.isFinishing());
    }

    /** Starts the activity the given one started, as the system would. */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Fails when the activity started nothing or started a different class.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        T next = Robolectric.buildActivity(cls, started).setup().get();
        UserActions.idle(500);
        return next;
    }

    /** Each action followed by that many ms of the main looper's clock. */
    private static void steps(Activity activity, Object... actionsAndWaits) {
        // Arguments alternate an action string and a wait in ms; an odd count throws
        // ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException.
        for (int i = 0; i < actionsAndWaits.length; i += 2) {
            UserActions.perform(activity, (String) actionsAndWaits[i]);
            UserActions.idle((Integer) actionsAndWaits[i + 1]);
        }
    }

    private static void assertTitle(Activity help, int title) {
        // Compares the shown help_title text with the string resource.
        assertEquals(help.getString(title), UserActions.text(help, R.id.help_title));
    }
}
