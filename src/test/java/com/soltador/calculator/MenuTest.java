/*
 * Drives the menu and info screens through UserActions and checks which screen each action leads
 * to, using the simple class name of the fragment in the display's container. Each test starts the
 * calculator with startCalculator and then sends actions that change what shown() reports. The
 * mail tests read the intent the app starts from Robolectric's queue of started activities.
 */
package com.soltador.calculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import unnamed.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void menuItemsOpenTheirScreensInTheDisplayContainerAndCloseReturnsToTheCalculator() {
        MainActivity main = UserActions.startCalculator();
        // A drag of 600 pixels straight down from the middle of display_bar, sent in ten moves of
        // 60, must open the menu in the container.
        UserActions.perform(main, "drag:display_bar=0;600");
        assertEquals("MenuFragment", UserActions.shown(main));
        // Menu rows are found by their text, so the clicks below follow the string resources
        // rather than fixed words.
        String[] items = main.getResources().getStringArray(R.array.menu_items);
        // item 7 (help) is HelpTest's
        String[][] screens = {
            {items[0], "HistoryFragment", "backButton"},
            {items[1], "ConstantsFragment", "right_navbar_button"},
            {items[2], "TableFragment", "calculator_display_button_back"},
            {items[3], "DerivativeFragment", "calculator_display_button_back"},
            {items[4], "EquationSolverFragment", "backButton"},
            {items[5], "FormulaBrowserFragment", "back_button"},
            {items[6], "TableGraphFragment", "back_button"},
        };
        // Each screen has its own id for its back control. Clicking it must bring back the menu
        // before the next row is tried.
        for (String[] screen : screens) {
            // The row's text sits in a list row, so the click goes through the AdapterView's item
            // click rather than the text view's own.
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
            // The value must equal an href or a link text of the asset page the web view shows, or
            // perform fails with no view found.
            UserActions.perform(main, "link:webViewInfo=mailto:apps@mail.example");
            // The started intent carries the send intent in its EXTRA_INTENT extra, and the mail
            // fields are read from there.
            Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertArrayEquals(new String[] {"apps@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
            assertEquals(main.getString(R.string.feedback_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
            // Back from the web page returns to the info screen, and the second back after the
            // loop leaves it for the calculator.
            UserActions.perform(main, "click:backButton");
            assertEquals("InfoFragment", UserActions.shown(main));
        }
        UserActions.perform(main, "click:backButton");
        assertEquals("CalculatorFragment", UserActions.shown(main));
    }

    @Test
    public void aMailLinkGivesTheMailerItsAddressAlone() {
        MainActivity main = UserActions.startCalculator();
        UserActions.perform(main, "click:button_info,click:terms_button");
        WebView web = (WebView) main.findViewById(R.id.webViewInfo);
        // A subject after the address, a plus and an escape within it, and a percent sign as typed.
        String[][] links = {
            {"mailto:apps@mail.example?subject=Hello", "apps@mail.example"},
            {"mailto:apps+calc%40mail.example", "apps+calc@mail.example"},
            {"mailto:100%mail.example", "100%mail.example"},
        };
        for (String[] link : links) {
            // Hands the URL straight to the page's WebViewClient, so these links do not need to
            // appear in the page shown.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link[0]);
            Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            // Only the address must come through: the query is cut off, %40 becomes @, and a
            // percent without two hex digits after it stays as it is.
            assertArrayEquals(new String[] {link[1]}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        }
    }

    @Test
    public void theActivityMadeAgainOverAnInfoPageComesBack() {
        // Set before the activity is built, so the flag is already stored when the launch reads
        // it.
        AppPrefs.markFirstInDone(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        UserActions.idle(2000);
        // Leaves the privacy page in the container at the moment the activity is recreated.
        UserActions.perform(controller.get(), "click:button_info,click:privacy_button");
        // As after the system ended the app: the page is made again and loads the url it was given.
        controller.recreate();
        UserActions.idle(2000);
        // After recreation and two seconds of the looper, the container must hold the calculator
        // again.
        assertEquals("CalculatorFragment", UserActions.shown(controller.get()));
    }
}
