/*
 * Shows up to four formulas from MainActivity as AChartEngine line charts, with trace, max/min,
 * intersection and lock modes driven by four buttons. onCreateView builds one GraphData per
 * formula slot and one difference expression for each usable pair. It then starts the setup
 * runnable on a thread and loads a WebView page that receives those differences. Worker runnables
 * tabulate the traces off the UI thread and post message codes to uiHandler, which swaps the
 * series into the shared dataset. The dataset and renderer keep series in the same order: formula
 * series at indices 0 to traces.size()-1, then any trace point or intersection points, each with
 * its own renderer. Results go to the ResultsView callback in three lists: first for max/min,
 * second for intersections, third for trace labels.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.soltador.calculator.R;
import com.soltador.calculator.MainActivity;
import com.soltador.calculator.data.ExpressionEnum;
import com.soltador.calculator.util.Analytics;
import com.soltador.calculator.util.SKFMath;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.achartengine.GraphicalView;
import org.achartengine.chart.LineChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public final class DerivativeGraphFragment extends BaseFragment
  implements View.OnClickListener
{

	String[] formulaStrings;
	
	/**
	 * DifferenceExpression objects, one per pair of non-empty formulas whose difference evaluates
	 * at x = 2 without the error tag; rebuilt in each onCreateView.
	 */
	ArrayList derivatives;
	/**
	 * When true, startDerivative computes intersections on derivativeThread; when false, it sends
	 * the differences to the WebView page instead.
	 */
	boolean pendingDerivative;
	/**
	 * Snapshot of whether derivativeThread is alive, refreshed by updateDerivativeRunning at the
	 * start of the trace, max/min and lock actions.
	 */
	boolean derivativeRunning;
	Thread derivativeThread;
	
	
	private Typeface typeface;

	/**
	 * False while a worker tabulates the traces, and set true by uiHandler once the new series are
	 * in the dataset; onResume only builds the chart when it is true.
	 */
	volatile boolean plotReady;
	/**
	 * Mirrors the lock button image; trace and intersection modes set it, and it is saved together
	 * with the mode flags.
	 */
	private boolean lockOn;
	/**
	 * True between onResume and onPause; message 33 only calls showPlot while it is set, so the
	 * chart is built by whichever of setup and resume comes second.
	 */
	volatile boolean resumed;
	/**
	 * When this is set as a replot finishes, uiHandler clears it and starts one more pass of the
	 * same worker.
	 */
	volatile boolean restartRequested;

	
	/**
	 * Mode flag; onClick keeps at most one of traceOn, maxMinOn and intersectionOn set, and all
	 * three are saved across re-creation.
	 */
	boolean traceOn;
	private int[] colors;

	boolean maxMinOn;
	boolean intersectionOn;
	
	
	/**
	 * The trace-point series, with one point per non-empty formula; while shown it sits at dataset
	 * index traces.size(), right after the formula series, with currentRenderer as its renderer.
	 */
	private GraphData currentTrace;

	private Button intersectionButton;
	private Button lockButton;
	private Button maxMinButton;
	Button traceButton;
	
	
	
	
	/**
	 * Built by showPlot and null until then, which is why onResume and the trace, intersection and
	 * lock buttons check it.
	 */
	GraphicalView chartView;
	/**
	 * Receives the result lists; it may be null, so every use checks it first.
	 */
	ResultsView callback;
	private View rootView;
	private WebView webView;
	private XYSeriesRenderer currentRenderer;
	
	
	/**
	 * One GraphData per formula slot in slot order; onCreateView always refills it with four
	 * entries, empty formulas included.
	 */
	List traces;


	/**
	 * Series are swapped in by uiHandler; messages 22 and 220 do this while holding the fragment's
	 * lock.
	 */
	XYMultipleSeriesDataset dataset;
	XYMultipleSeriesRenderer renderer;
	/**
	 * The latest worker, started by startPlotThread or by a requested restart in uiHandler.
	 */
	Thread plotThread;

	/**
	 * PlotUpdateTask, which retabulates the traces and ends with message 22.
	 */
	Runnable plotTask;
	/**
	 * IntersectionUpdateTask, which retabulates the same way but ends with message 220, so
	 * intersections are recomputed afterwards.
	 */
	Runnable intersectionTask;
	/**
	 * PlotHandler, which applies worker results on the looper of the thread that constructed this
	 * fragment.
	 */
	Handler uiHandler;
	/**
	 * PlotInitRunnable, started once per onCreateView on initThread.
	 */
	Runnable initTask;
	private Thread initThread;
	/**
	 * Up to six fraction digits; it is applied to numberFormat at the end of onCreateView.
	 */
	String numberPattern;
	/**
	 * Uses the US locale, so trace labels always use a point as the decimal separator.
	 */
	private DecimalFormat numberFormat;
	/**
	 * The X used by the last trace; it is saved with the state only while trace mode is on.
	 */
	private double traceX;

	/**
	 * Color resources for the four formula slots, resolved into colors in onCreateView.
	 */
	int colorIds[];

	double xMax;
	double xMin;
	double yMax;
	double yMin;
	/**
	 * Samples per tabulation. The workers' step is (xMax - xMin) / sampleCount, e.g. (5 - (-5)) /
	 * 1000 = 0.01.
	 */
	double sampleCount;
	
	/**
	 * IntersectionRunnable, run on derivativeThread when pendingDerivative is set.
	 */
	Runnable derivativeTask;
	/**
	 * Cleared before each threaded intersection run.
	 */
	Set intersectionPoints;
	
	/**
	 * Wrapped in a fresh ChartClickListener by attachListener, so single and double clicks on the
	 * chart reach it.
	 */
	private PlotGestureListener legendTouchListener;
	/**
	 * Pan listener for plain mode, built with plotTask; intersectionListener is the same class
	 * built with intersectionTask and is used while intersection mode is unlocked.
	 */
	private PanListener panListener;
	private PanListener intersectionListener;
	private ZoomListener zoomListener;
	Handler derivativeHandler;

	
	/**
	 * For the system, which recreates the fragment this way when it restores saved state; results
	 * then go to no view.
	 */
	public DerivativeGraphFragment()
	{
	    this(null);
	}

	/**
	 * Sets the default -5..5 viewport and 1000 samples, and builds the runnables, handlers and
	 * listeners, each tied to this fragment; a null res is allowed and results are then not passed
	 * on.
	 */
	public DerivativeGraphFragment(ResultsView res)
	{
	    tag = getClass().getSimpleName();
	    traces = new ArrayList();
	    colorIds = (new int[] {
	        R.color.graph_curve1, R.color.graph_curve2, R.color.graph_curve3, R.color.graph_curve4
	    });
	    xMax = 5D;
	    xMin = -5D;
	    yMax = 5D;
	    yMin = -5D;
	    sampleCount = 1000D;
	    numberPattern = "#.######";
	    numberFormat = (DecimalFormat)DecimalFormat.getInstance(Locale.US);
	    traceX = 0.0D;
	    dataset = new XYMultipleSeriesDataset();
	    renderer = new XYMultipleSeriesRenderer();
	    plotTask = new PlotUpdateTask(this);
	    intersectionTask = new IntersectionUpdateTask(this);
	    uiHandler = new PlotHandler(this);
	    initTask = new PlotInitRunnable(this);
	    zoomListener = new ChartZoomListener(this);
	    panListener = new ChartPanListener(this, plotTask);
	    intersectionListener = new ChartPanListener(this, intersectionTask);
	    derivatives = new ArrayList();
	    derivativeRunning = false;
	    derivativeTask = new IntersectionRunnable(this);
	    derivativeHandler = new IntersectionHandler(this);
	    intersectionPoints = new HashSet();
	    legendTouchListener = ((PlotGestureListener) (new PlotGestureAdapter(this)));
	    callback = res;
	}
	
	/**
	 * Appends one formula slot to traces; the slots are added once each in slot order, so the list
	 * index equals the slot number.
	 */
	private void addTrace(String s, int i, String s1)
	{
	    GraphData graphData = new GraphData(s, i, s1);
	    traces.add(graphData);
	}
	
	// Clears all series from the dataset
	public final void clearSeries()
	{
	    if (dataset != null)
	    {
	        // Removes series from the front until none are left. Renderers are left alone, so the
	        // caller must add back as many series as there are renderers before showPlot's count
	        // check.
	        for (; dataset.getSeriesCount() > 0; dataset.removeSeries(0)) { }
	        Logger.d(tag, (new StringBuilder("mDataset.getSeriesCount() = ***")).append(dataset.getSeriesCount()).append("  ||  mRenderer.getSeriesRendererCount() = ").append(renderer.getSeriesRendererCount()).toString());
	    }
	}

	/**
	 * Saves the mode flags so onCreateView can restore them; traceX is only stored while trace
	 * mode is on, matching how it is read back.
	 */
	@Override
	public final void onSaveInstanceState(Bundle bundle)
	{
	    super.onSaveInstanceState(bundle);
	    bundle.putBoolean("mTraceState", traceOn);
	    bundle.putBoolean("mMaxMinState", maxMinOn);
	    bundle.putBoolean("mIntersectionState", intersectionOn);
	    bundle.putBoolean("mLockUnlockState", lockOn);
	    if (traceOn)
	    {
	        bundle.putDouble("mCurrentTraceX", traceX);
	    }
	}

	
	/**
	 * Restores the mode flags, inflates the page, wires the four buttons to onClick, and refills
	 * traces and derivatives from the activity's formulas. It then starts the setup thread and
	 * loads the derivative page.
	 */
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public final View onCreateView(LayoutInflater layoutInflater,
            ViewGroup viewGroup,
            Bundle bundle)
	{
	    Logger.d(tag, "onCreateView()");
	    if (bundle != null)
	    {
	        traceOn = bundle.getBoolean("mTraceState", false);
	        maxMinOn = bundle.getBoolean("mMaxMinState", false);
	        intersectionOn = bundle.getBoolean("mIntersectionState", false);
	        lockOn = bundle.getBoolean("mLockUnlockState", false);
	        if (traceOn)
	        {
	            traceX = bundle.getDouble("mCurrentTraceX", 0.0D);
	        }
	    }
	    rootView = layoutInflater.inflate(R.layout.graph_page, viewGroup, false);
	    // The font is loaded once and kept for later views of this fragment.
	    if (typeface == null)
	    {
	        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SKFCheMed.ttf");
	    }
	    traceButton = (Button)rootView.findViewById(R.id.graph_trace_button);
	    maxMinButton = (Button)rootView.findViewById(R.id.graph_maxmin_button);
	    intersectionButton = (Button)rootView.findViewById(R.id.graph_intersection_button);
	    lockButton = (Button)rootView.findViewById(R.id.graph_lock_button);
	    colors = new int[colorIds.length];
	    for (int i = 0; i < colors.length; i++)
	    {
	        colors[i] = getResources().getColor(colorIds[i]);
	    }

	    traceButton.setOnClickListener(this);
	    maxMinButton.setOnClickListener(this);
	    intersectionButton.setOnClickListener(this);
	    lockButton.setOnClickListener(this);
	    // Cleared first so that a re-created view does not stack a second set of four slots.
	    traces.clear();
	    MainActivity activity = (MainActivity)getActivity();
	    String as[] = new String[4];
	    
	    // Each formula is kept in two forms: the parsable form that SKFMath evaluates and the raw
	    // text from the activity.
	    as[0] = SKFMath.toParsableExpression(activity.getFormulas().get("formula1"));
	    as[1] = SKFMath.toParsableExpression(activity.getFormulas().get("formula2"));
	    as[2] = SKFMath.toParsableExpression(activity.getFormulas().get("formula3"));
	    as[3] = SKFMath.toParsableExpression(activity.getFormulas().get("formula4"));
	    addTrace(as[0], 0, activity.getFormulas().get("formula1"));
	    addTrace(as[1], 1, activity.getFormulas().get("formula2"));
	    addTrace(as[2], 2, activity.getFormulas().get("formula3"));
	    addTrace(as[3], 3, activity.getFormulas().get("formula4"));
	    
	    if (derivatives != null)
	    {
	        derivatives.clear();
	        // These are the six unordered pairs of the four formulas. addDerivative drops pairs
	        // with an empty side, so three non-empty formulas give at most three entries.
	        addDerivative(as[0], ExpressionEnum.INT_FORMULA1, as[1], ExpressionEnum.INT_FORMULA2);
	        addDerivative(as[0], ExpressionEnum.INT_FORMULA1, as[2], ExpressionEnum.INT_FORMULA3);
	        addDerivative(as[0], ExpressionEnum.INT_FORMULA1, as[3], ExpressionEnum.INT_FORMULA4);
	        addDerivative(as[1], ExpressionEnum.INT_FORMULA2, as[2], ExpressionEnum.INT_FORMULA3);
	        addDerivative(as[1], ExpressionEnum.INT_FORMULA2, as[3], ExpressionEnum.INT_FORMULA4);
	        addDerivative(as[2], ExpressionEnum.INT_FORMULA3, as[3], ExpressionEnum.INT_FORMULA4);
	        // False routes startDerivative through the WebView page rather than a thread.
	        pendingDerivative = false;
	    }
	    
	    // The setup runs off the UI thread, so the chart may not exist yet when onResume runs;
	    // onResume and message 33 together cover either order.
	    initThread = new Thread(initTask);
	    initThread.setPriority(Thread.NORM_PRIORITY);
	    initThread.start();
	    webView = ((WebView)rootView.findViewById(R.id.graph_webview));
	    GraphJsInterface jsbridge = new GraphJsInterface(this, getActivity());
	    // The page can call back into the app through the object named AndroidFunction, and
	    // startDerivative calls the page's calculateDerivativeResultArray function.
	    webView.addJavascriptInterface(jsbridge, "AndroidFunction");
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.loadUrl("file:///android_asset/differentiate/derivative.html");
	    numberFormat.applyPattern(numberPattern);
	    return rootView;
	}

	/**
	 * Re-applies a restored mode to the buttons and chart. Flags are checked in the order max/min,
	 * intersection, trace, and only the first one set is used; trace resumes at the saved traceX.
	 */
	public final void refreshState()
	{
	    if (maxMinOn)
	    {
	        maxMinButton.setBackgroundResource(R.drawable.graph_maxmin_on);
	        notifyTraces();
	        return;
	    }
	    if (intersectionOn)
	    {
	        startIntersection();
	        return;
	    }
	    if (traceOn)
	    {
	        setTraceMode(true);
	    }
	}

	@Override
	public final void onResume()
	{
	    super.onResume();
	    Analytics.getInstance(getActivity()).trackPage(Analytics.Page.TABLE_GRAPH);
	    // If setup has not finished yet, message 33 builds the chart later, once it sees resumed
	    // set below.
	    if (chartView == null)
	    {
	        if (plotReady)
	        {
	            Logger.d(tag, "calling showPlot() from onResume()");
	            showPlot();
	        }
	        else
	        {
	            Logger.d(tag, "AsyncInitPlot not yet finished, waiting");
	        }
	    } else
	    {
	        // The chart already exists, so only a redraw is needed.
	        chartView.repaint();
	    }
	    resumed = true;
	}

	@Override
	public final void onPause()
	{
	    // Cleared before super so a message 33 handled from now on leaves showPlot to the next
	    // onResume.
	    resumed = false;
	    super.onPause();
	}

	@Override
	public final void onDestroy()
	{
	    // Drops messages still queued for both handlers, so they are not handled after destroy.
	    uiHandler.removeCallbacksAndMessages(null);
	    derivativeHandler.removeCallbacksAndMessages(null);
	    super.onDestroy();
	}

	/**
	 * Appends currentTrace's series with a filled-circle renderer in the axes color. That renderer
	 * is kept in currentRenderer so removeCurrentTrace can take out exactly it; currentTrace and
	 * chartView must be set.
	 */
	final void addCurrentTraceSeries()
	{
	    dataset.addSeries(currentTrace.series);
	    XYSeriesRenderer xyseriesrenderer = new XYSeriesRenderer();
	    xyseriesrenderer.setColor(getResources().getColor(R.color.graph_axes));
	    xyseriesrenderer.setPointStyle(PointStyle.CIRCLE);
	    xyseriesrenderer.setFillPoints(true);
	    xyseriesrenderer.setLineWidth(3F);
	    renderer.addSeriesRenderer(xyseriesrenderer);
	    currentRenderer = xyseriesrenderer;
	    chartView.repaint();
	}

	/**
	 * After a replot has put new formula series in the dataset: drops the renderers of the extra
	 * series it removed and shows the trace point again.
	 */
	final void keepCurrentTrace()
	{
	    // Trims renderers from index traces.size() onward: with four formulas and seven renderers
	    // (a trace point and two intersection points), three are removed, leaving four to match
	    // the four new formula series.
	    while (renderer.getSeriesRendererCount() > traces.size())
	    {
	        renderer.removeSeriesRenderer(renderer.getSeriesRendererAt(traces.size()));
	    }
	    if (currentTrace != null)
	    {
	        // The trace series comes back with a fresh renderer, so with four formulas both counts
	        // become five.
	        addCurrentTraceSeries();
	    }
	}

	/**
	 * Takes the trace point out of both the dataset and the renderer, assuming it sits right after
	 * the formula series at index traces.size(). Nulling currentTrace makes a second call do
	 * nothing.
	 */
	final void removeCurrentTrace()
	{
	    if (currentTrace != null)
	    {
	        int i = traces.size();
	        dataset.removeSeries(i);
	        renderer.removeSeriesRenderer(currentRenderer);
	        chartView.repaint();
	        currentTrace = null;
	    }
	}

	/**
	 * Replaces the trace point with a new one at X near zero, whatever the chart's current point
	 * is.
	 */
	final void resetTrace()
	{
	    removeCurrentTrace();
	    updateTrace(true, false);
	    addCurrentTraceSeries();
	}

	// Builds the trace point of each formula at the trace X and passes the labels to the callback
	// x0: start the trace at (almost) zero
	// x: use the saved trace X
	private void updateTrace(boolean x0, boolean x)
	{
	    // When x is false, the chosen X (1e-10 or the chart's current point) is stored in traceX;
	    // when x is true, traceX is read and left unchanged. The first label is the X value with
	    // rank 0.
	    ArrayList arrayList;
	    double d;
	    double d1;
	    arrayList = new ArrayList();
	    double ad[] = chartView.toRealPoint();
	    d = ad[0];
	    if (x)
	    {
	        d = traceX;
	    }
	    else
	    {
	        if (x0)
	        {
	            d = 1.0E-10D; 
	        }
	        traceX = d;
	    }
	    arrayList.add(new ColoredLabel((new StringBuilder("X: ")).append(numberFormat.format(d)).toString(), 0));
	    // The chart's Y is only logged; each formula's own Y is computed below.
	    d1 = ad[1];

	    Logger.log(tag, "Update trace:");
	    Logger.log(tag, (new StringBuilder("x: ")).append(d).append("y: ").append(d1).toString());

	    currentTrace = new GraphData();
	    // Finds values along each trace given x = d (value computed above)
	    for (int i = 0; i < traces.size(); i++)
	    {
	        GraphData graphData;
	        double d2;
	        String s;
	        graphData = (GraphData)traces.get(i);
	        d2 = Double.NaN;
	        s = "Y: NaN";
	        
	        try
	        {
	            // Empty or blank formulas get neither a label nor a point.
	            if (graphData.title == null || "".equals(graphData.title.trim()))
	            {
	                continue;
	            }
	        	// evaluateAt returns text, so a non-numeric result throws here and leaves Y as NaN
	        	// with the label Y: NaN.
	        	d2 = Double.parseDouble(SKFMath.evaluateAt(d, graphData.title, ""));
	        	s = (new StringBuilder("Y: ")).append(numberFormat.format(d2)).toString();
	        }
	        catch (NumberFormatException numberFormatException) { }
			
	        arrayList.add(new ColoredLabel(s, graphData.rank));
	        // Each slot's point is shifted in proportion to X: at X = 2, slot 3 lands at 2 + 3 *
	        // 0.0001 * 2 = 2.0006, and at X = -2 at -2.0006.
	        Pair pair = new Pair(Double.valueOf((double)i * 0.0001D * d + d), Double.valueOf(d2));
	        graphData = currentTrace;
	        
	        // The series is created for the first formula that is kept.
	        if (graphData.series == null)
	        graphData.series = new XYSeries("");
	        graphData.series.add(((Double)pair.first).doubleValue(), ((Double)pair.second).doubleValue());
	    }

	    // Set values for table
	    if (callback != null)
	    {
	        // The third list is the X label followed by one Y label for each non-empty formula.
	        callback.setThirdItems(arrayList);
	    }
	}

	// Redraws the trace at the chart's current point while trace mode is on
	final void refreshTrace()
	{
	    // The old point is always removed, so with trace mode off this just clears the trace from
	    // the chart.
	    removeCurrentTrace();
	    if (traceOn)
	    {
	        updateTrace(false, false);
	        addCurrentTraceSeries();
	    }
	}
	
	// Plot all traces
	final void showPlot()
	{
	    // Builds a new LineChart view on the shared dataset and renderer and adds it to the
	    // graph_chart layout. It throws if their series counts differ, e.g. four formula series
	    // against five renderers.
	    LinearLayout linearLayout = (LinearLayout)rootView.findViewById(R.id.graph_chart);
	    FragmentActivity fragmentActivity = getActivity();
	    XYMultipleSeriesDataset xymultipleseriesdataset = dataset;
	    XYMultipleSeriesRenderer xymultipleseriesrenderer = renderer;
	    
	    if (xymultipleseriesdataset == null || xymultipleseriesrenderer == null || xymultipleseriesdataset.getSeriesCount() != xymultipleseriesrenderer.getSeriesRendererCount()) {
	        throw new IllegalArgumentException("Dataset and renderer should be not null and should have the same number of series");
	    } else {
	        LineChart chart = new LineChart(xymultipleseriesdataset, xymultipleseriesrenderer);
	        chartView = new GraphicalView(fragmentActivity, chart);
	        // Chart clicks are enabled, with a selectable radius of 100 around points.
	        renderer.setClickEnabled(true);
	        renderer.setSelectableBuffer(100);


	        // Single and double clicks go through ChartClickListener to legendTouchListener, while
	        // zoom and pan use the plain listeners.
	        attachListener(chartView, legendTouchListener);
	        chartView.addZoomListener(zoomListener);
	        chartView.addPanListener(panListener);
	        linearLayout.addView(chartView, new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	    }
	}
	
	/**
	 * Applies the shared axis and label styling, then adds one series renderer per series via
	 * configureRenderers, and throws for more than four series. The X range comes from xMin and
	 * xMax; the Y range is not set here.
	 */
	protected final XYMultipleSeriesRenderer createRenderer(int series_count, int[] series_color, 
			PointStyle styles[])
	{
	    if (4 < series_count)
	    {
	        throw new IllegalArgumentException("To many series");
	    }
	    XYMultipleSeriesRenderer xymultipleseriesrenderer = new XYMultipleSeriesRenderer();
	    xymultipleseriesrenderer.setApplyBackgroundColor(false);
	    xymultipleseriesrenderer.setShowLabels(true);
	    xymultipleseriesrenderer.setLabelsColor(getActivity().getResources().getColor(R.color.graph_axes));
	    xymultipleseriesrenderer.setLabelsTextSize(18F);
	    xymultipleseriesrenderer.setShowLegend(false);
	    xymultipleseriesrenderer.setFitLegend(false);
	    xymultipleseriesrenderer.setShowGrid(false);
	    xymultipleseriesrenderer.setZoomButtonsVisible(false);
	    
	    // Graph title
	    xymultipleseriesrenderer.setChartTitleTextSize(0.0F);
	    // Margins in AChartEngine's top, left, bottom, right order.
	    xymultipleseriesrenderer.setMargins(new int[] {
	        10, 0, -10, 0
	    });
	    
	    // Alpha 0, so the margin area is transparent.
	    xymultipleseriesrenderer.setMarginsColor(Color.argb(0, 1, 1, 1));
	    
	    // X, Y axis title Size
	    xymultipleseriesrenderer.setAxisTitleTextSize(0.0F);
	    xymultipleseriesrenderer.setAxesColor(getActivity().getResources().getColor(R.color.graph_axes));
	    xymultipleseriesrenderer.setXAxisAlign(android.graphics.Paint.Align.CENTER, 0);
	    xymultipleseriesrenderer.setYAxisAlign(android.graphics.Paint.Align.CENTER, 0);
	    xymultipleseriesrenderer.setXLabels(7);
	    xymultipleseriesrenderer.setXLabelsAlign(android.graphics.Paint.Align.CENTER);
	    xymultipleseriesrenderer.setXAxisMax(xMax);
	    xymultipleseriesrenderer.setXAxisMin(xMin);
	    xymultipleseriesrenderer.setXLabelsColor(getActivity().getResources().getColor(R.color.graph_axes));
	    xymultipleseriesrenderer.setYLabels(10);
	    xymultipleseriesrenderer.setYLabelsAlign(android.graphics.Paint.Align.RIGHT);
	    xymultipleseriesrenderer.setYLabelXOffset(-6);
	    xymultipleseriesrenderer.setYLabelYOffset(6); 
	    xymultipleseriesrenderer.setYLabelsColor(0, getActivity().getResources().getColor(R.color.graph_axes));
	    xymultipleseriesrenderer.setZoomEnabled(true, true);
	    
	    configureRenderers(series_count, xymultipleseriesrenderer, series_color, styles);
	    return xymultipleseriesrenderer;
	}

	// Adds an XYSeriesRenderer with color, point style and line width for each series
	private static void configureRenderers(int series_count, XYMultipleSeriesRenderer xymultipleseriesrenderer, 
			int[] series_colors, PointStyle[] styles)
	{
	    // Renderers are added in series order because AChartEngine pairs the nth renderer with the
	    // nth series. series_colors and styles need at least series_count entries each.
	    if (4 < series_count)
	    {
	        throw new IllegalArgumentException("To many series");
	    }
	    for (int i = 0; i < series_count; i++)
	    {
	        XYSeriesRenderer xyseriesrenderer = new XYSeriesRenderer();
	        xyseriesrenderer.setColor(series_colors[i]);
	        xyseriesrenderer.setPointStyle(styles[i]);
	        xyseriesrenderer.setLineWidth(3F);
	        xymultipleseriesrenderer.addSeriesRenderer(xyseriesrenderer);
	    }
	}

	// Records whether the intersection thread is still running
	private void updateDerivativeRunning()
	{
	    
		if (derivativeThread != null && derivativeThread.isAlive())
	    {
	        derivativeRunning = true;
	    }
	    else
	    {
	        derivativeRunning = false;
	    }
	}

	@Override
	public final void onClick(View view)
	{
	    // Stays false, so turning trace on from the button always starts a new trace near X = 0
	    // rather than at the saved X.
	    boolean b = false;
	    // The three mode buttons exclude each other: turning one on first turns the others off,
	    // and each case flips its own flag last. Trace, intersection and lock work on the chart,
	    // so they do nothing until the plot setup has built it.
	    switch (view.getId()){
	    default:
	        break;

	    case R.id.graph_trace_button:
	        if (chartView == null) break;
	        updateDerivativeRunning();
	        if (traceOn)
	        {
	            // Turning trace off unlocks the chart, removes the trace point and empties the
	            // third list.
	            resetToDefaultMode();
	            if (callback != null)
	            {
	                callback.clearThird();
	            }
	        } else
	        {
	            if (maxMinOn)
	            {
	                maxMinButton.setBackgroundResource(R.drawable.graph_maxmin_off);
	                maxMinOn = !maxMinOn;
	            }
	            if (intersectionOn)
	            {
	                // Leaving intersection mode drops its points and restores plain pan and zoom,
	                // before trace mode locks the chart again.
	                clearExtraSeries();
	                intersectionOn = !intersectionOn;
	            }
	            setTraceMode(b);
	        }
	        traceOn = !traceOn;
	        break;	 

	    case R.id.graph_maxmin_button:
	        // This case only updates button images, flags and the first list, so it runs without
	        // the chart.
	        updateDerivativeRunning();
	        if (maxMinOn)
	        {
	            maxMinButton.setBackgroundResource(R.drawable.graph_maxmin_off);
	            if (callback != null)
	            {
	                callback.clearFirst();
	            }
	        } else
	        {
	            maxMinButton.setBackgroundResource(R.drawable.graph_maxmin_on);
	            if (traceOn)
	            {
	                resetToDefaultMode();
	                traceOn = !traceOn;
	            }
	            if (intersectionOn)
	            {
	                clearExtraSeries();
	                intersectionOn = !intersectionOn;
	            }
	            // The list is built by notifyTraces when uiHandler handles message 44, not within
	            // this click.
	            uiHandler.sendEmptyMessage(44);
	        }
	        maxMinOn = !maxMinOn;
	        break;

	    case R.id.graph_intersection_button:
	        if (chartView == null) break;
	        if (intersectionOn)
	        {
	            // Removes the intersection points, restores plain pan and zoom, and then empties
	            // the second list.
	            clearExtraSeries();
	            if (callback != null)
	            {
	                callback.clearSecond();
	            }
	        } else
	        {
	            if (traceOn)
	            {
	                resetToDefaultMode();
	                traceOn = !traceOn;
	            }
	            if (maxMinOn)
	            {
	                maxMinButton.setBackgroundResource(R.drawable.graph_maxmin_off);
	                maxMinOn = !maxMinOn;
	            }
	            // Locks the chart and starts the intersection work; intersectionOn flips only
	            // after this returns.
	            startIntersection();
	        }
	        intersectionOn = !intersectionOn;
	        break;

	    case R.id.graph_lock_button:
	        if (chartView == null) break;
	        updateDerivativeRunning();
	        if (lockOn)
	        {
	            // Unlocking in intersection mode turns on panning with the listener built on
	            // intersectionTask, along with zoom and the click listener.
	            if (intersectionOn)
	            {
	                renderer.setPanEnabled(true);
	                chartView.addPanListener(intersectionListener);
	                lockButton.setBackgroundResource(R.drawable.graph_unlocked);
	                chartView.addZoomListener(zoomListener);
	                renderer.setZoomEnabled(true, true);
	                attachListener(chartView, legendTouchListener);
	                lockOn = false;
	            } else
	            if (!traceOn)
	            {
	                // Only reached outside trace mode; in trace mode an unlock click changes
	                // nothing, and zoom is not touched on this path.
	                enablePanZoom();
	                lockOn = !lockOn;
	            }
	        } else
	        {
	            if (intersectionOn)
	            {
	                // Locking resets both axes to -5..5 and recomputes the plot on a worker
	                // thread; it takes back what unlocking added.
	                startPlotThread(intersectionTask);
	                renderer.setPanEnabled(false);
	                chartView.removePanListener(intersectionListener);
	                chartView.removeZoomListener(zoomListener);
	                renderer.setZoomEnabled(false, false);
	                chartView.setOnTouchListener(null);
	                lockButton.setBackgroundResource(R.drawable.graph_locked);
	            } else
	            {
	                // A plain lock resets the axes to -5..5 and replots, then turns panning off;
	                // zoom stays as it was.
	                startPlot();
	                renderer.setPanEnabled(false);
	                chartView.removePanListener(panListener);
	                chartView.setOnTouchListener(null);
	                lockButton.setBackgroundResource(R.drawable.graph_locked);
	            }
	            lockOn = !lockOn;
	        }
	        break;
	    }
	    // Redraws the fragment's root view after any button click.
	    getView().invalidate();
	}

	// Switches to trace mode; x0 restores the saved trace X instead of starting at zero
	private void setTraceMode(boolean x0)
	{
	    // Locks the chart: pan and zoom are turned off, the lock icon and lockOn are set, and
	    // touches go to a PlotTouchListener. The old trace point is removed before a new one is
	    // added, so at most one exists.
	    traceButton.setBackgroundResource(R.drawable.graph_trace_on);
	    chartView.removePanListener(panListener);
	    renderer.setPanEnabled(false);
	    lockButton.setBackgroundResource(R.drawable.graph_locked);
	    lockOn = true;
	    chartView.removeZoomListener(zoomListener);
	    renderer.setZoomEnabled(false, false);
	    chartView.setOnTouchListener(new PlotTouchListener(this));
	    if (x0)
	    {
	        removeCurrentTrace();
	        updateTrace(false, true);
	        addCurrentTraceSeries();
	        return;
	    } else
	    {
	        resetTrace();
	        return;
	    }
	}

	// Reset display to "default mode"
	private void resetToDefaultMode()
	{
	    // Undoes setTraceMode by bringing back pan, zoom and their listeners, clearing the touch
	    // listener, unlocking and removing the trace point. traceOn itself is flipped by the
	    // caller.
	    traceButton.setBackgroundResource(R.drawable.graph_trace_off);
	    lockButton.setBackgroundResource(R.drawable.graph_unlocked);
	    renderer.setPanEnabled(true);
	    chartView.addPanListener(panListener);
	    chartView.setOnTouchListener(null);
	    chartView.addZoomListener(zoomListener);
	    renderer.setZoomEnabled(true, true);
	    lockOn = false;
	    removeCurrentTrace();
	}

	/**
	 * Runs SKFMath.adjustViewport with sampleCount on each formula whose title is not empty, and
	 * passes those formulas to the first list. Unlike updateTrace, a title made only of spaces is
	 * kept here.
	 */
	final void notifyTraces()
	{
	    if (traces != null)
	    {
	        ArrayList arrayList = new ArrayList();
	        for (Iterator iterator = traces.iterator(); iterator.hasNext();)
	        {
	            GraphData graphData = (GraphData)iterator.next();
	            if (graphData.title != null && !"".equals(graphData.title))
	            {
	                SKFMath.adjustViewport(graphData, sampleCount);
	                arrayList.add(graphData);
	            }
	        }

	        if (callback != null)
	        {
	            callback.setFirstItems(arrayList);
	        }
	        return;
	    }
	}

	/**
	 * Resets both axes to -5..5, since Y is set from the same xMax and xMin values, while the yMax
	 * and yMin fields stay unchanged. It then runs the runnable on a new thread; a thread already
	 * running is not stopped.
	 */
	void startPlotThread(Runnable runnable)
	{
	    xMax = 5D;
	    xMin = -5D;
	    renderer.setXAxisMax(xMax);
	    renderer.setXAxisMin(xMin);
	    renderer.setYAxisMax(xMax);
	    renderer.setYAxisMin(xMin);
	    plotThread = new Thread(runnable);
	    plotThread.setPriority(Thread.NORM_PRIORITY);
	    plotThread.start();
	}

	/**
	 * A plain replot through PlotUpdateTask, ending in message 22.
	 */
	final void startPlot()
	{
	    startPlotThread(plotTask);
	}
	
	/**
	 * Re-enables panning with the plain listener and shows the unlocked icon; zoom is not changed
	 * here.
	 */
	private void enablePanZoom()
	{
	    renderer.setPanEnabled(true);
	    chartView.addPanListener(panListener);
	    lockButton.setBackgroundResource(R.drawable.graph_unlocked);
	}

	// Removes the series added after the formula traces
	private void clearExtraSeries()
	{
	    // Counts are read first, then index traces.size() is removed j - i times: four formula
	    // series plus three points gives three removals at index 4, with their renderers removed
	    // alongside.
	    intersectionButton.setBackgroundResource(R.drawable.graph_intersection_off);
	    int i = traces.size();
	    int j = dataset.getSeriesCount();
	    for (int k = i; k < j; k++) 
	    {
	        dataset.removeSeries(i);
	        renderer.removeSeriesRenderer(renderer.getSeriesRendererAt(i));
	    }
	    chartView.repaint();
	    // Unlocked intersection mode has its own listeners; they make way for the plain ones.
	    chartView.removePanListener(intersectionListener);
	    // Removing the zoom listener before adding it back below keeps a single copy on the view.
	    chartView.removeZoomListener(zoomListener);
	    enablePanZoom();
	    lockOn = false;
	    chartView.addZoomListener(zoomListener);
	    renderer.setZoomEnabled(true, true);
	    attachListener(chartView, legendTouchListener);
	}

	/**
	 * Locks the chart the way trace mode does, drops the chart's click listener so clicks do
	 * nothing, and starts the intersection work.
	 */
	private void startIntersection()
	{
	    intersectionButton.setBackgroundResource(R.drawable.graph_intersection_on);
	    chartView.removePanListener(panListener);
	    renderer.setPanEnabled(false);
	    lockButton.setBackgroundResource(R.drawable.graph_locked);
	    lockOn = true;
	    chartView.removeZoomListener(zoomListener);
	    renderer.setZoomEnabled(false, false);
	    chartView.setOnClickListener(null);
	    startDerivative();
	}

	/**
	 * There are two routes. With pendingDerivative set, derivativeTask runs on its own thread
	 * unless a previous one is still alive. Otherwise the differences go to the WebView page, or
	 * the second list is set to null when there are none.
	 */
	final void startDerivative()
	{
	    if (pendingDerivative)
	    {
	        if (derivativeThread == null || !derivativeThread.isAlive())
	        {
	            derivativeRunning = false;
	            intersectionPoints.clear();
	            derivativeThread = new Thread(derivativeTask);
	            derivativeThread.setPriority(Thread.NORM_PRIORITY);
	            derivativeThread.start();
	        }
	    } else
	    {
	        if (!derivatives.isEmpty())
	        {
	            String s = "";
	            String s1;
	            // Each input gets implicit multiplication inserted and is followed by ';', so two
	            // differences A and B give A;B;.
	            for (Iterator iterator = derivatives.iterator(); iterator.hasNext(); s = (new StringBuilder(String.valueOf(s))).append(s1).append(";").toString())
	            {
	                DifferenceExpression differenceExpression = (DifferenceExpression)iterator.next();
	                s1 = FormulaConverter.insertImplicitMultiply(differenceExpression.getInput());
	            }

	            // Escaped so the expressions stay inside the JavaScript string literal
	            webView.loadUrl((new StringBuilder("javascript:calculateDerivativeResultArray('")).append(s.replace("\\", "\\\\").replace("'", "\\'")).append("')").toString());
	        } else
	        if (callback != null)
	        {
	            callback.setSecondItems((Set)null);
	            return;
	        }
	    }
	}

	/**
	 * Keeps the pair only if both sides are non-empty and the difference evaluated at x = 2 is not
	 * AppPrefs.ERROR_TAG; the empty statement after the condition is the skip branch.
	 */
	private void addDerivative(String firstExpression, ExpressionEnum firstType, String secondExpression, ExpressionEnum secondType)
	{
	    if (firstExpression == null || "".equals(firstExpression) || secondExpression == null || "".equals(secondExpression));
	    else
	    {
	        DifferenceExpression differenceExpression = new DifferenceExpression(firstExpression, firstType, secondExpression, secondType);
	        if (!AppPrefs.ERROR_TAG.equals(SKFMath.evaluateAt(2D, differenceExpression.getInput(), "0")))
	        {
	            derivatives.add(differenceExpression);
	            return;
	        }
	    }
	}

	// Adds each intersection point to the chart as a single-point series
	final void addIntersectionPoints(HashSet hashSet)
	{
	    // Every point becomes its own one-point series appended after the existing series, so the
	    // points are drawn as separate filled circles with no lines between them.
	    Iterator iterator = hashSet.iterator();
	    while (iterator.hasNext())
	    {
	        RoundedPoint point = (RoundedPoint)iterator.next();
	        GraphData graphData = new GraphData();
	        if (graphData.series == null)
	        {
	            graphData.series = new XYSeries("");
	        }
	        graphData.series.add(point.valueX, point.valueY);
	        dataset.addSeries(graphData.series);
	        XYSeriesRenderer xyseriesrenderer = new XYSeriesRenderer();
	        xyseriesrenderer.setColor(getResources().getColor(R.color.graph_axes));
	        xyseriesrenderer.setPointStyle(PointStyle.CIRCLE);
	        xyseriesrenderer.setFillPoints(true);
	        // One renderer per added series keeps the dataset and renderer counts equal, which
	        // showPlot checks.
	        renderer.addSeriesRenderer(xyseriesrenderer);
	    }
	    chartView.repaint();
	}

	/**
	 * A null listener leaves the view's current click listener in place; otherwise each call
	 * installs a new ChartClickListener with its own click state and handler.
	 */
	private void attachListener(View view, PlotGestureListener actionlistener)
	{
	    if (actionlistener != null)
	    {
	        view.setOnClickListener(new ChartClickListener(this, actionlistener));
	    }
	}
	
}
