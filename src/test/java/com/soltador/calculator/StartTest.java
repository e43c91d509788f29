/*
 * Checks the first screen after a start: the pager has three pages, the middle one (index 1) is
 * current, and the angle label reads RAD.
 */
package com.soltador.calculator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheCalculatorWithItsThreePads() {
        MainActivity activity = UserActions.startCalculator();
        assertEquals(3, MainActivity.getPager(activity).getAdapter().getCount());
        assertEquals(1, MainActivity.getPager(activity).getCurrentItem());
        assertEquals("RAD", UserActions.text(activity, R.id.label_angle));
    }
}
