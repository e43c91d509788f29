/*
 * Drives the graph screen through UserActions the way a user would: plot() starts the calculator,
 * enters the two functions and waits for the chart, and the tests then gesture on it and read the
 * renderer's x range, the dataset's series and the results page. Every test must call plot()
 * first, because it sets the shared activity, graph and pager fields that all the other helpers
 * read. onChart() pauses after each chart gesture so that a tap is not taken as the first half of
 * a double tap. waitForRange() and UserActions.waitFor() poll until a replot that runs off the
 * main thread has finished.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import com.soltador.calculator.MainActivity;
import com.soltador.calculator.R;
import com.soltador.calculator.UserActions;
import com.soltador.calculator.util.SKFMath;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The graph screen: plot, pan and zoom, lock, trace, max/min, intersections and paging, with x² and
 * 2x+1 entered in the first two rows and plotted, as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GraphTest {
    /**
     * These three fields are set by plot() and stay null until it runs.
     */
    private MainActivity activity;
    private DerivativeGraphFragment graph;
    private PagerFragment pager;

    private void plot() {
        // This overload takes no extra actions between the graph button and the chart build.
        plot("");
    }

    /** Plots the functions; the actions given are taken before the chart is built. */
    private void plot(String beforeTheChart) {
        activity = UserActions.startCalculator();
        // the plot setup tabulates under this lock, so it waits until the actions are done
        synchronized (SKFMath.class) {
            // Any extra actions are joined to this string as they are given, so beforeTheChart
            // must begin with its own comma, for example ",click:Trace".
            UserActions.perform(activity, "drag:display_bar=0;600,click:Graph,click:=,click:buttonXSquare,"
                    + "tap:row2,click:2,click:=,click:+,click:1,click:graph_button" + beforeTheChart);
        }
        // If a fragment type occurs more than once, the last one in the manager's list is kept.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DerivativeGraphFragment) {
                graph = (DerivativeGraphFragment) f;
            } else if (f instanceof PagerFragment) {
                pager = (PagerFragment) f;
            }
        }
        // Both conditions are needed: the chart view exists before its data has been tabulated.
        UserActions.waitFor(() -> graph.chartView != null && graph.plotReady);
    }

    /**
     * A gesture on the chart, then a pause as a user makes: the chart tells a click from the first of
     * a double tap after 250 ms of wall time.
     */
    private void onChart(String action) {
        UserActions.perform(activity, action);
        try {
            // The 300 ms sleep is longer than the 250 ms double-tap window, so each gesture
            // finishes as a single tap before idle() runs the work it posted.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        UserActions.idle(100);
    }

    /** A drag or tap on the chart, that many fifths of its width off the middle: 2 a fifth in data on -5..5. */
    private void dragChart(String action, float fifths) {
        // The offset is in pixels, fifths × width / 5. On the default -5..5 range a fifth is 2
        // units, so a tap at 0.5 lands on x = 1, and a drag of 1 moves the view to -7..3.
        onChart(action + ":graph_chart=" + fifths * graph.chartView.getWidth() / 5 + ";0");
    }

    private void waitForRange(double min, double max) {
        // The first x of series 0 is checked as well as the axis bounds, so the wait ends only
        // when the data has been re-tabulated for the new range, not just when the axes have
        // moved.
        UserActions.waitFor(() -> graph.plotReady && Math.abs(graph.renderer.getXAxisMin() - min) < 1e-6
                && Math.abs(graph.renderer.getXAxisMax() - max) < 1e-6
                && Math.abs(graph.dataset.getSeriesAt(0).getX(0) - min) < 1e-6);
    }

    /** The texts of the results page's rows, one string per row. */
    private List<String> results() {
        List<String> rows = new ArrayList<>();
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.result_list);
        // The list is measured and laid out at a fixed 720 × 1000 px so its rows are laid out
        // before they are read, whichever page is showing.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1000);
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" ", UserActions.texts(list.getChildAt(i))));
        }
        return rows;
    }

    private String resultTitle() {
        return UserActions.text(activity, R.id.result_title);
    }

    @Test
    public void graphPlotsEachFunctionOverTheRangeInItsRowsColour() {
        plot();
        // A plain plot has four series: x² at index 0, 2x+1 at index 1, and an empty series at
        // index 2.
        assertEquals(4, graph.dataset.getSeriesCount());
        XYSeries square = graph.dataset.getSeriesAt(0);
        XYSeries line = graph.dataset.getSeriesAt(1);
        // About 1000 samples across 10 units gives a step of about 0.01, so the last x may fall up
        // to 0.011 away from 5.
        assertEquals(1000, square.getItemCount(), 1);
        assertEquals(-5, square.getX(0), 1e-9);
        assertEquals(5, square.getX(square.getItemCount() - 1), 0.011);
        // Checking every 97th sample gives about eleven points per function without walking the
        // whole series.
        for (int k = 0; k < square.getItemCount(); k += 97) {
            assertEquals(square.getX(k) * square.getX(k), square.getY(k), 1e-9);
            assertEquals(2 * line.getX(k) + 1, line.getY(k), 1e-9);
        }
        assertEquals(0, graph.dataset.getSeriesAt(2).getItemCount());
        assertEquals(activity.getResources().getColor(R.color.dataTextGreen), graph.renderer.getSeriesRendererAt(0).getColor());
        assertEquals(activity.getResources().getColor(R.color.dataTextBlue), graph.renderer.getSeriesRendererAt(1).getColor());
        assertEquals(graph.chartView, ((ViewGroup) activity.findViewById(R.id.graph_chart)).getChildAt(0));
    }

    @Test
    public void theSystemRecreatesTheActivityOverTheGraphWithoutACrash() {
        plot();
        activity.recreate();
        UserActions.idle(1000);
        // The test passes if idling through the recreate throws nothing; the old instance must end
        // up destroyed.
        assertTrue(activity.isDestroyed());
    }

    @Test
    public void dragAndPinchReplotTheRangeLockStopsTheDragAndDoubleTapResets() {
        plot();
        dragChart("drag", 1);
        waitForRange(-7, 3);
        // A pinch factor of 2 halves the width about the centre: on -7..3 the centre is -2 and the
        // half-width is 5 / 2 = 2.5, giving -4.5..0.5.
        onChart("pinch:graph_chart=2");
        waitForRange(-4.5, 0.5);

        // lock: the range goes back to -5..5 and a drag leaves it
        UserActions.perform(activity, "click:Lock");
        waitForRange(-5, 5);
        dragChart("drag", 1);
        // This is checked at once rather than waited for, because a locked chart starts no replot.
        assertEquals(-5, graph.renderer.getXAxisMin(), 1e-9);
        UserActions.perform(activity, "click:Lock");
        // A drag of -1 fifth moves the view the other way, to -3..7.
        dragChart("drag", -1);
        waitForRange(-3, 7);
        onChart("doubletap:graph_chart");
        waitForRange(-5, 5);

        // after trace mode the chart is unlocked, and the lock button locks it
        UserActions.perform(activity, "click:Trace,click:Trace");
        dragChart("drag", 1);
        waitForRange(-7, 3);
        UserActions.perform(activity, "click:Lock");
        waitForRange(-5, 5);
        dragChart("drag", 1);
        assertEquals(-5, graph.renderer.getXAxisMin(), 1e-9);
    }

    @Test
    public void traceIntersectAndLockTappedBeforeTheChartIsBuiltDoNothing() {
        plot(",click:Trace,click:Intersect,click:Lock");
        UserActions.perform(activity, "click:Trace");
        dragChart("tap", 0.5f);
        // The clicks made before the chart existed leave no trace state, so this tap gives the
        // same rows as in the next test.
        assertEquals(List.of("X: 1", "Y: 1", "Y: 3"), results());
    }

    @Test
    public void traceShowsEachFunctionsValueAtTheTappedX() {
        plot();
        UserActions.perform(activity, "click:Trace");
        dragChart("tap", 0.5f);
        assertEquals("Trace", resultTitle());
        assertEquals(List.of("X: 1", "Y: 1", "Y: 3"), results());
        // Series 4 is the trace marker: its first point has x = 1, and its second point has y =
        // 2·1 + 1 = 3.
        XYSeries point = graph.dataset.getSeriesAt(4);
        assertEquals(1, point.getX(0), 1e-9);
        assertEquals(3, point.getY(1), 1e-9);

        // a double tap replots and restarts the trace at 0; the next tap moves it on
        onChart("doubletap:graph_chart");
        // A double tap starts a new plot thread, so the wait is for that thread to end and not
        // only for plotReady.
        UserActions.waitFor(() -> !graph.plotThread.isAlive() && graph.plotReady);
        assertEquals(List.of("X: 0", "Y: 0", "Y: 1"), results());
        dragChart("tap", -0.5f);
        // A tap at -0.5 fifths lands on x = -1, where x² = 1 and 2x+1 = -1.
        assertEquals(List.of("X: -1", "Y: 1", "Y: -1"), results());
        // The trace marker adds a fifth series, and each series keeps exactly one renderer.
        assertEquals(5, graph.dataset.getSeriesCount());
        assertEquals(5, graph.renderer.getSeriesRendererCount());
    }

    @Test
    public void maxMinListsEachFunctionsHighestAndLowestPoint() {
        plot();
        UserActions.perform(activity, "click:Max/Min");
        assertEquals("Maximum and minimum", resultTitle());
        List<String> rows = results();
        assertEquals(2, rows.size());
        // The sampled grid reaches ±5.005, so x² peaks at (-5.005)² = 25.050025 and the line at
        // 2·5.005 + 1 = 11.01. startsWith lets each row carry further text.
        assertTrue(rows.get(0), rows.get(0).startsWith("y = x²: Max:( -5.005, 25.050025) Min:( 0, 0)"));
        assertTrue(rows.get(1), rows.get(1).startsWith("y = 2x+1: Max:( 5.005, 11.01) Min:( -5.005, -9.01)"));
    }

    @Test
    public void intersectionsAreMarkedAndListedOnceEach() throws InterruptedException {
        plot();
        UserActions.perform(activity, "click:Intersect");
        // The intersection search finishes asynchronously, so the test waits for both the title
        // and the two rows.
        UserActions.waitFor(() -> resultTitle().equals("Intersections") && results().size() == 2);
        // x² = 2x+1 gives x = 1 ± √2, that is 2.414214 and -0.414214, with y = 2x+1 = 5.828427 and
        // 0.171573. Comparing as a set ignores the order of the rows.
        assertEquals(Set.of("(2.414214, 5.828427)", "(-0.414214, 0.171573)"), new HashSet<>(results()));
        assertEquals(6, graph.dataset.getSeriesCount());
        // Series 4 and 5 mark the two roots, whose x values sum to 2 as for x² - 2x - 1.
        assertEquals(2, graph.dataset.getSeriesAt(4).getX(0) + graph.dataset.getSeriesAt(5).getX(0), 1e-6);

        // unlocked, locked and unlocked again, then left: a drag replots the functions alone
        UserActions.perform(activity, "click:Lock,click:Lock,click:Lock");
        UserActions.waitFor(() -> graph.plotReady);
        // Intersect starts a search and Max/Min then replaces the page. The later checks require
        // that a search still running neither takes back the title nor leaves its markers after
        // the drag.
        UserActions.perform(activity, "click:Intersect,click:Max/Min");
        dragChart("drag", 1);
        waitForRange(-7, 3);
        // time for a search still running to come back
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            UserActions.idle(100);
        }
        assertEquals("Maximum and minimum", resultTitle());
        // The replot after the drag keeps only the four base series and their renderers.
        assertEquals(4, graph.dataset.getSeriesCount());
        assertEquals(4, graph.renderer.getSeriesRendererCount());
    }

    @Test
    public void nextAndBackMoveBetweenChartAndResults() {
        plot();
        UserActions.perform(activity, "click:Next");
        // Next shows results page 1 and hides the next button. Back returns to page 0 and shows
        // the button again.
        assertEquals(1, pager.viewPager.getCurrentItem());
        assertEquals("Results", UserActions.text(activity, R.id.header_title));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_display_next).getVisibility());
        // The pause lets the page change settle before Back is pressed.
        UserActions.idle(1000);
        UserActions.perform(activity, "click:Back");
        assertEquals(0, pager.viewPager.getCurrentItem());
        assertEquals("Graph", UserActions.text(activity, R.id.header_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_display_next).getVisibility());
    }
}
