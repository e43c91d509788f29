package com.soltador.calculator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheCalculatorWithItsThreePadsAndComputes() {
        MainActivity activity = UserActions.startCalculator();
        assertEquals(3, MainActivity.getPager(activity).getAdapter().getCount());
        assertEquals(1, MainActivity.getPager(activity).getCurrentItem());
        assertEquals("RAD", UserActions.text(activity, R.id.label_angle));

        UserActions.perform(activity, "click:1,click:+,click:2,click:×,click:3,click:=");
        assertEquals("7", MainActivity.getDisplayFragment(activity).getDisplayValue());
    }
}
