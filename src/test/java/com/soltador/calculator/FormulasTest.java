/*
 * Exercises the formula screens through UserActions. It covers browsing categories and groups,
 * putting a formula into the calculator and typing over its variables, and picking a constant's
 * value on the wheel. It also covers search, favourites, recently used formulas and the constants
 * list. Results are read from display texts, from list adapters' row views and from read-only
 * queries on the app's SQLite tables Favorite and Most_Recently_Used_Formula. tapOn turns a
 * character index into a tap offset, so the cursor lands on that character before keys overwrite a
 * variable.
 */
package com.soltador.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.soltador.calculator.view.SKFDisplayRow;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppPrefs;
import unnamed.UnitWheelFragment;

/** The formula screens of the menu, from browsing, search, favourites and recent use to a computed result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FormulasTest {

    private static final String OPEN_FORMULAS = "drag:display_bar=0;600,click:Formulas";

    @Test
    public void browsingOpensAGroupsFormulasDirectlyOrThroughTheGroupList() {
        MainActivity activity = UserActions.startCalculator();
        UserActions.perform(activity, OPEN_FORMULAS);
        // Favorites and Recently used come after the three data categories in the first list.
        assertEquals(List.of("Mechanics", "Machine elements", "Electrical engineering", "Favorites",
                "Recently used"), texts(activity, R.id.category_list1, android.R.id.text1));

        // "Dynamics" has one unnamed group: its formulas come at once.
        UserActions.perform(activity, "click:Mechanics,click:Dynamics");
        assertEquals(List.of("Force", "Weight", "Kinetic energy"), texts(activity, R.id.list, R.id.title));

        // "Rolling bearings" has two groups: they are listed first.
        UserActions.perform(activity, "click:back_button,click:header_exit_btn,click:Machine elements,"
                + "click:Rolling bearings");
        // Here the rows are group names, read from the text1 view.
        assertEquals(List.of("Rating life", "Equivalent load"), texts(activity, R.id.list, android.R.id.text1));
        UserActions.perform(activity, "click:Rating life");
        assertEquals(List.of("L10 = (C / P) ^ p", "L10h = 10 ^ 6 / (60 * n) * (C / P) ^ p"),
                texts(activity, R.id.list, R.id.text));
    }

    @Test
    public void aFormulaPutIntoTheCalculatorComputesWithTheNumbersTypedOverItsVariables() {
        MainActivity activity = UserActions.startCalculator();
        UserActions.perform(activity, OPEN_FORMULAS + ",click:Mechanics,click:Dynamics,click:Force");
        // Index 0 of m*a is m; typing 2 replaces it with 2*a, whose a is at index 2 for the next
        // tap.
        tapOn(activity, "m*a", 0);
        UserActions.perform(activity, "click:2");
        tapOn(activity, "2*a", 2);
        UserActions.perform(activity, "click:3,click:=");
        // 2 × 3 = 6.
        assertEquals("6", MainActivity.getDisplayFragment(activity).getDisplayValue());

        // Computing with the formula records one use of Force.
        assertEquals(List.of("Force|1"), rows(activity, "select name, used_times from Most_Recently_Used_Formula"));
    }

    @Test
    public void aConstantOpensItsValuesOnTheWheelAndThePickedValueIsInserted() {
        MainActivity activity = UserActions.startCalculator();
        UserActions.perform(activity, OPEN_FORMULAS + ",click:Machine elements,click:Rolling bearings,"
                + "click:Rating life,click:Basic rating life");
        // Index 6 of (C/P)^p is p, a constant: tapping it opens the history side with the unit
        // wheel as pager page 0.
        tapOn(activity, "(C/P)^p", 6);
        assertTrue(MainActivity.isShowingHistory(activity));
        assertTrue(pageZero(activity) instanceof UnitWheelFragment);

        // The first value (ball bearings) is in the middle of the wheel.
        UserActions.perform(activity, "click:Insert");
        // Insert puts the wheel's first value, 3, in place of p and the wheel page goes away.
        assertEquals("(C/P)^3", input(activity));
        assertFalse(MainActivity.isShowingHistory(activity));
        assertFalse(pageZero(activity) instanceof UnitWheelFragment);

        // Index 1 is C, set to 50; index 4 of (50/P)^3 is P, set to 5, so (50/5)^3 = 10³ = 1000.
        tapOn(activity, "(C/P)^3", 1);
        UserActions.perform(activity, "click:5,click:0");
        tapOn(activity, "(50/P)^3", 4);
        UserActions.perform(activity, "click:5,click:=");
        assertEquals("1000", MainActivity.getDisplayFragment(activity).getDisplayValue());
    }

    @Test
    public void searchListsTheFormulasWhoseNameHoldsTheTextAndClearingRestoresAll() {
        MainActivity activity = UserActions.startCalculator();
        // Upper-case LIFE still matches the two formulas whose names contain life.
        UserActions.perform(activity, OPEN_FORMULAS + ",tap:search_input,type:search_input=LIFE");
        assertEquals(List.of("L10 = (C / P) ^ p", "L10h = 10 ^ 6 / (60 * n) * (C / P) ^ p"),
                texts(activity, R.id.search_result_list, R.id.text));

        UserActions.perform(activity, "click:clear_icon");
        // With the query cleared, the list holds all eight formulas in the data.
        assertEquals(8, texts(activity, R.id.search_result_list, R.id.text).size());

        // Picking a result puts its right-hand side, R*I, on the display.
        UserActions.perform(activity, "type:search_input=ohm,click:U = R * I");
        assertNotNull(UserActions.find(activity.getWindow().getDecorView(), "R*I", false));
    }

    @Test
    public void theStarMarksAFavouriteThatTheFavouritesScreenListsOpensAndUnmarks() {
        MainActivity activity = UserActions.startCalculator();
        // On the Dynamics screen, clicking favorite_layout stars Force, its first formula.
        UserActions.perform(activity, OPEN_FORMULAS + ",click:Mechanics,click:Dynamics,click:favorite_layout");
        String favorites = "select category, sub_category, second_sub_category, name, formula from Favorite";
        // The second sub-category repeats Dynamics because the group has no name of its own.
        assertEquals(List.of("Mechanics|Dynamics|Dynamics|Force|F = m * a"), rows(activity, favorites));

        UserActions.perform(activity, "click:back_button,click:header_exit_btn,click:Favorites");
        // Titles join category, sub-category and name with ->.
        assertEquals(List.of("Mechanics->Dynamics->Force"), texts(activity, R.id.favorite_listview, R.id.title));
        UserActions.perform(activity, "click:F = m * a");
        assertNotNull(UserActions.find(activity.getWindow().getDecorView(), "m*a", false));

        // The menu comes back on the favourites screen; the star there unmarks and drops the row.
        UserActions.perform(activity, "drag:display_bar=0;600,click:favorite_layout");
        assertEquals(List.of(), texts(activity, R.id.favorite_listview, R.id.title));
        assertEquals(List.of(), rows(activity, favorites));
    }

    @Test
    public void recentFormulasListTheLastUsedFirstWithTheirStars() {
        MainActivity activity = UserActions.startCalculator();
        // Force is starred and put into the calculator, then Weight is used after the menu is
        // opened again; menu_button leads back to Formulas and its Recently used list.
        UserActions.perform(activity, OPEN_FORMULAS + ",click:Mechanics,click:Dynamics,click:favorite_layout,"
                + "click:Force,drag:display_bar=0;600,click:Weight,drag:display_bar=0;600,click:menu_button,"
                + "click:Formulas,click:Recently used");
        // Most recent first: Weight, then Force.
        assertEquals(List.of("G = m * g", "F = m * a"), texts(activity, R.id.listViewRecentFormula, R.id.text));
        // Force's star is set and Weight's is not, matching isFavorite.
        assertEquals(List.of(R.drawable.fav_star_unselected, R.drawable.fav_star_selected), stars(activity));
        // Each formula has been used once.
        assertEquals(List.of("Force|1|1", "Weight|0|1"),
                rows(activity, "select name, isFavorite, used_times from Most_Recently_Used_Formula"));

        // Each chosen formula is inserted at the cursor after the ones before it.
        UserActions.perform(activity, "click:G = m * g");
        // m*a from Force and m*g from Weight stay in the input, and picking G = m * g from the
        // list adds another m*g at the cursor.
        assertEquals("m*am*gm*g", input(activity));
    }

    @Test
    public void theConstantsScreenListsTheConstantsAndInsertsTheChosenValue() {
        MainActivity activity = UserActions.startCalculator();
        UserActions.perform(activity, "drag:display_bar=0;600,click:Constants");
        assertEquals(List.of("Speed of light in vacuum", "Standard gravity", "Molar gas constant",
                "Standard atmosphere", "Stefan–Boltzmann constant"),
                texts(activity, R.id.constants_listview, R.id.row_subcategory_label));

        UserActions.perform(activity, "click:Standard gravity,click:×,click:2,click:=");
        // Standard gravity, 9.80665 × 2 = 19.6133.
        assertEquals("19.6133", MainActivity.getDisplayFragment(activity).getDisplayValue());
    }

    /** Taps the display row showing that text on its character at that index, as a finger would. */
    private static void tapOn(MainActivity activity, String text, int index) {
        TextView view = (TextView) UserActions.find(activity.getWindow().getDecorView(), text, false);
        assertNotNull("no " + text + " on the display", view);
        View row = (View) view.getParent();
        assertTrue(row instanceof SKFDisplayRow);
        // The row places its cursor by the text's width measured from the row's left edge.
        float x = view.getPaint().measureText(text.substring(0, index))
                + view.getPaint().measureText(text.substring(index, index + 1)) / 2;
        int[] rowAt = new int[2];
        int[] viewAt = new int[2];
        row.getLocationInWindow(rowAt);
        view.getLocationInWindow(viewAt);
        // Shifting by the row's offset from the view and by half the view's width gives an offset
        // from the view's centre, the form the tap string takes.
        x += rowAt[0] - viewAt[0] - view.getWidth() / 2f;
        UserActions.perform(activity, "tap:" + text + "=" + x + ";0");
    }

    /** The text of the calculator's input row. */
    private static String input(MainActivity activity) {
        return MainActivity.getDisplayFragment(activity).getCurrentInput();
    }

    private static Object pageZero(MainActivity activity) {
        // getItem returns the fragment the adapter supplies for page 0; its type tells whether the
        // wheel page is in place.
        return ((android.support.v4.app.FragmentStatePagerAdapter) MainActivity.getPager(activity).getAdapter())
                .getItem(0);
    }

    /** The texts of the views with that id in the rows of a list, shown or scrolled away. */
    private static List<String> texts(MainActivity activity, int list, int id) {
        ListView listView = activity.findViewById(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // Rows are built from the adapter without a convertView, so rows scrolled off screen
            // are read too.
            TextView t = listView.getAdapter().getView(i, null, listView).findViewById(id);
            out.add(t.getText().toString());
        }
        return out;
    }

    private static List<Integer> stars(MainActivity activity) {
        ListView listView = activity.findViewById(R.id.listViewRecentFormula);
        List<Integer> out = new ArrayList<>();
        // Only child views are read, so only rows laid out on screen are counted.
        for (int i = 0; i < listView.getChildCount(); i++) {
            ImageView icon = listView.getChildAt(i).findViewById(R.id.icon);
            // The shadow reports the resource id the drawable was created from.
            out.add(shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        return out;
    }

    /** The rows of a query on the app's database, columns joined by "|". */
    private static List<String> rows(MainActivity activity, String sql) {
        List<String> out = new ArrayList<>();
        // The database is opened read-only at the app's path; try-with-resources closes the cursor
        // and the database.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath(AppPrefs.DB_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READONLY); Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // A null column is appended as the text null.
                    row.append(i == 0 ? "" : "|").append(c.getString(i));
                }
                out.add(row.toString());
            }
        }
        return out;
    }
}
