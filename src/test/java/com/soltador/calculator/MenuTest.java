package com.soltador.calculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void menuItemsOpenTheirScreensInTheDisplayContainerAndCloseReturnsToTheCalculator() {
        MainActivity main = UserActions.startCalculator();
        UserActions.perform(main, "drag:display_bar=0;600");
        assertEquals("MenuFragment", UserActions.shown(main));
        String[] items = main.getResources().getStringArray(R.array.menu_items);
        // item 7 (help) is HelpTest's
        String[][] screens = {
            {items[0], "HistoryFragment", "backButton"},
            {items[1], "ConstantsFragment", "right_navbar_button"},
            {items[2], "TableFragment", "calculator_display_button_back"},
            {items[3], "DerivativeFragment", "calculator_display_button_back"},
            {items[4], "EquationSolverFragment", "backButton"},
            {items[5], "FormulaListFragment2", "back_button"},
            {items[6], "TableGraphFragment", "back_button"},
        };
        for (String[] screen : screens) {
            UserActions.perform(main, "click:" + screen[0]);
            assertEquals(screen[1], UserActions.shown(main));
            UserActions.perform(main, "click:" + screen[2]);
            assertEquals("MenuFragment", UserActions.shown(main));
        }
        UserActions.perform(main, "click:close_button");
        assertEquals("CalculatorFragment", UserActions.shown(main));
    }

    @Test
    public void infoOpensTermsAndPrivacyWhoseMailLinkStartsTheFeedbackMail() {
        MainActivity main = UserActions.startCalculator();
        UserActions.perform(main, "click:button_info");
        assertEquals("InfoFragment", UserActions.shown(main));
        for (String page : new String[] {"terms", "privacy"}) {
            UserActions.perform(main, "click:" + page + "_button");
            assertEquals("WebFragment", UserActions.shown(main));
            WebView web = (WebView) main.findViewById(R.id.webViewInfo);
            assertEquals("file:///android_asset/" + page + ".html", shadowOf(web).getLastLoadedUrl());
            UserActions.perform(main, "link:webViewInfo=mailto:apps@mail.example");
            Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertArrayEquals(new String[] {"apps@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
            assertEquals(main.getString(R.string.feedback_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
            UserActions.perform(main, "click:backButton");
            assertEquals("InfoFragment", UserActions.shown(main));
        }
        UserActions.perform(main, "click:backButton");
        assertEquals("CalculatorFragment", UserActions.shown(main));
    }
}
