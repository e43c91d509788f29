/*
 * Hosts the calculator: a display fragment above a three-page view pager that takes two fifths of
 * the screen height. Display fragments report their type through onDisplayChanged, which picks one
 * of five key listeners and sets the big X mode in three places. onKeyPressed then forwards each
 * key to the chosen listener. Showing history swaps the pager's first page for the history wheel
 * and back again. Converter wheel callbacks rebuild the unit wheels and recompute a converted
 * value from the current input or the newest history entry. Static accessors expose private state
 * to helper classes, and delayed tasks run on this activity's handler.
 */
package com.soltador.calculator;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.soltador.calculator.data.Key;
import com.soltador.calculator.fragment.DisplayFragment;
import com.soltador.calculator.fragment.DisplayListener;
import com.soltador.calculator.fragment.DisplayListener.TYPE;
import com.soltador.calculator.util.Analytics;
import com.soltador.calculator.util.Analytics.Event;
import com.soltador.calculator.util.Analytics.Page;
import com.soltador.calculator.util.SKFMath;
import com.soltador.calculator.view.ConvertionUnitWheelView;
import com.soltador.calculator.view.CustomViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kankan.wheel.widget.WheelView;

import unnamed.AppPrefs;
import unnamed.BasicKeyListener;
import unnamed.CalculatorFragment;
import unnamed.ConverterFragment;
import unnamed.WheelChangeListener;
import unnamed.DefiniteIntegralKeyListener;
import unnamed.DerivativeKeyListener;
import unnamed.FeedbackMailer;
import unnamed.FragmentItemsAdapter;
import unnamed.HideViewTask;
import unnamed.KeyboardFragment;
import unnamed.KeyboardLayoutWaiter;
import unnamed.WheelScrollListener;
import unnamed.KeyPressListener;
import unnamed.KeypadActionListener;
import unnamed.KeypadFragment;
import unnamed.Logger;
import unnamed.MainHandler;
import unnamed.MainKeyListener;
import unnamed.PageChangeHandler;
import unnamed.ResumeFormulaTask;
import unnamed.StandardKeyListener;
import unnamed.UnitPojo;
import unnamed.UnitWheelFragment;

/**
 * Main Activity
 */
public class MainActivity extends FragmentActivity
			implements DisplayListener, KeyPressListener, WheelChangeListener, WheelScrollListener {

	private String tag = getClass().getSimpleName();
	/**
	 * Both delayed tasks are posted to this handler and removed from it in onDestroy.
	 */
	private Handler handler = new MainHandler(this);
	private SKFApplication app = null;
	/**
	 * Backing list of the pager pages; showHistory and hideHistory clear and refill this same list
	 * and then notify the adapter.
	 */
	private List pages;

	// Fragments
	private KeyboardFragment numberPadPage;
	private KeypadFragment   scientificPadPage;
	private UnitWheelFragment   historyPage;
	private ConverterFragment converterPage;
	private DisplayFragment  displayFragment;

	// Special view
	private CustomViewPager pager;
	private View topPanel;
	private View bottomPanel;

	/**
	 * Set to true by showHistory and to false by hideHistory.
	 */
	private boolean showingHistory = false;

	/**
	 * Retries left to KeyboardLayoutWaiter while the panels are not measured yet.
	 */
	private int layoutRetries = 10;
	/**
	 * Newest entry first, holding at most 15 entries; see addToHistory.
	 */
	private List history = new ArrayList<>();
	/**
	 * Always holds the keys formula1 to formula4 after resetFormulas, which onCreate calls first.
	 */
	private HashMap formulas = new HashMap(4);
	/**
	 * Reset to "0" on every onCreate.
	 */
	private String memoryValue;
	private ArrayList pendingList = new ArrayList();
	/**
	 * Read from the launching intent's isStartFromHelp extra; when it is true the bottom panel is
	 * hidden.
	 */
	private boolean startedFromHelp;

	// Key listeners
	private KeyPressListener currentKeyListener;
	/**
	 * Each listener is created once together with the activity, and onDisplayChanged only switches
	 * between these instances.
	 */
	private KeyPressListener basicKeyListener = new StandardKeyListener(this);
	private KeyPressListener graphKeyListener = new BasicKeyListener(this);
	private KeyPressListener definiteKeyListener = new DefiniteIntegralKeyListener(this);
	private KeyPressListener derivativeKeyListener = new DerivativeKeyListener(this);
	private KeyPressListener solverKeyListener = new MainKeyListener(this);

	/**
	 * The last non-null listener passed to onDisplayChanged; helpers read it through
	 * getKeypadActionListener.
	 */
	private KeypadActionListener keypadActionListener;

	/**
	 * Inflated in onCreate from the unit_cell layout with no parent, which is why onCreate
	 * suppresses the InflateParams lint warning.
	 */
	private View equationSolverView;

	public View getEquationSolverView() {
		return equationSolverView;
	}

	// Delayed tasks posted to the handler
	private Runnable layoutWaitTask = new KeyboardLayoutWaiter(this);
	private Runnable autoHideTask = new HideViewTask(this);

	private Analytics analytics;

	/**
	 * These static accessors give helper classes that receive the activity read and write access
	 * to its private fields.
	 */
	public static String getTag(MainActivity activity) {
		return activity.tag;
	}

	public static Handler getHandler(MainActivity activity) {
		return activity.handler;
	}

	public static View getTopPanel(MainActivity activity) {
		return activity.topPanel;
	}

	public static View getBottomPanel(MainActivity activity) {
		return activity.bottomPanel;
	}

	public static CustomViewPager getPager(MainActivity activity) {
		return activity.pager;
	}

	public static DisplayFragment getDisplayFragment(MainActivity activity) {
		return activity.displayFragment;
	}

	public static void setMemoryValue(MainActivity activity, String value) {
		activity.memoryValue = value;
	}

	public static String getMemoryValue(MainActivity activity) {
		return activity.memoryValue;
	}

	public static boolean isShowingHistory(MainActivity activity) {
		return activity.showingHistory;
	}

	public static KeypadActionListener getKeypadActionListener(MainActivity activity) {
		return activity.keypadActionListener;
	}

	public static boolean isStartedFromHelp(MainActivity activity) {
		return activity.startedFromHelp;
	}

	public static void setLayoutRetries(MainActivity activity, int layoutRetries) {
		activity.layoutRetries = layoutRetries;
	}

	public static int getLayoutRetries(MainActivity activity) {
		return activity.layoutRetries;
	}

	public static List getHistory(MainActivity activity) {
		return activity.history;
	}

	/**
	 * Returns the live map, so any change a caller makes is seen by the activity and by later
	 * callers.
	 */
	public final HashMap<String, String> getFormulas() {
		return this.formulas;
	}

	/**
	 * Clearing first and then adding all four keys back with empty values ensures no other key
	 * survives a reset.
	 */
	public final void resetFormulas() {
		this.formulas.clear();
		this.formulas.put("formula1", "");
		this.formulas.put("formula2", "");
		this.formulas.put("formula3", "");
		this.formulas.put("formula4", "");
	}

	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		this.app = (SKFApplication) this.getApplication();
		// Formulas are reset before anything else can read the map.
		resetFormulas();

		// The extra defaults to false when the intent does not carry it.
		startedFromHelp = this.getIntent().getBooleanExtra("isStartFromHelp", false);

		this.topPanel = findViewById(R.id.top_panel);
		this.bottomPanel = findViewById(R.id.bottom_panel);

		// Build fragments for view pager
		this.numberPadPage = new KeyboardFragment();
		this.scientificPadPage = new KeypadFragment();
		this.historyPage = new UnitWheelFragment();
		this.converterPage = new ConverterFragment();

		if(startedFromHelp) {
			bottomPanel.setVisibility(View.GONE);
		}

		// The display fragment comes from the layout; it is not created here, unlike the pager
		// pages.
		this.displayFragment = (DisplayFragment) this.getSupportFragmentManager().findFragmentById(R.id.display_fragment);
		// The page order is converter at 0, number pad at 1 and scientific pad at 2. showHistory
		// and hideHistory swap only index 0, so the number pad stays at 1.
		this.pages = new ArrayList();
		this.pages.add(converterPage);
		this.pages.add(numberPadPage);
		this.pages.add(scientificPadPage);

		FragmentItemsAdapter adapter = new FragmentItemsAdapter(this.getSupportFragmentManager(), this.pages);

		this.pager = (CustomViewPager) this.findViewById(R.id.pager);
		this.pager.setPagingEnabled(true);
		this.pager.replaceScroller(700, null);
		this.pager.setAdapter(adapter);
		// The pager opens on the number pad, which is index 1.
		this.pager.setCurrentItem(1);

		// The pager takes two fifths of the screen height
		RelativeLayout.LayoutParams pagerLp = (RelativeLayout.LayoutParams) this.pager.getLayoutParams();
		Display display = this.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// Dividing by 5.0 keeps the fraction before doubling: for a height of 1003 px this gives
		// 200.6 * 2 = 401.2, cast to 401, where integer division would give 200 * 2 = 400.
		pagerLp.height = (int) ((size.y / 5.0) * 2);

		// The layout wait task runs 700 ms after creation; onDestroy removes it if it has not run
		// yet.
		this.handler.postDelayed(layoutWaitTask, 700);
		this.pager.setOnPageChangeListener(new PageChangeHandler(this));

		// Setup Analytics
		this.analytics = Analytics.getInstance(this);
		this.analytics.trackEvent(Event.LAUNCHED, "");

		memoryValue = "0";
		// The angle mode is static and would outlive this activity: start in radians, as the label does.
		SKFMath.degreeMode = false;
		// No parent is passed, so the inflated view is not attached to any layout here.
		equationSolverView = getLayoutInflater().inflate(R.layout.unit_cell, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new background thread runs ResumeFormulaTask on every resume, including the first one
		// after onCreate.
		new Thread(new ResumeFormulaTask(this)).start();

	}

	@Override
	public void onDestroy() {

		// Removing the pending tasks first stops them from running after the fragment fields below
		// have been set to null.
		this.handler.removeCallbacks(this.layoutWaitTask);
		this.handler.removeCallbacks(this.autoHideTask);

		this.displayFragment = null;
		this.numberPadPage = null;
		this.scientificPadPage = null;
		this.historyPage = null;
		this.converterPage = null;

		this.analytics.stop();

		super.onDestroy();
	}

	/**
	 * Null items are ignored, and so is an item equal to the newest entry; only consecutive
	 * duplicates are skipped. A new item goes in at index 0, and once the list grows past 15 the
	 * oldest entry is dropped: with 15 entries, adding "2+2" gives 16, and removing the last one
	 * brings it back to 15.
	 */
	public final void addToHistory(String item) {

		if(item != null && (this.history.size() == 0 || !this.history.get(0).equals(item))) {
			this.history.add(0, item);
			if(this.history.size() > 15) {
				this.history.remove(this.history.size() - 1);
			}
		}

	}

	public static Runnable getLayoutWaitTask(MainActivity activity) {
		return activity.layoutWaitTask;
	}

	public static Runnable getAutoHideTask(MainActivity activity) {
		return activity.autoHideTask;
	}

	public final List getHistoryItems() {
		return history;
	}

	/**
	 * Static flag that is true while the unit category wheel scrolls; onWheelChanged does not
	 * rebuild the unit wheels while it is set.
	 */
	public static boolean scrolling = false;
	public static boolean reloadFormulas = false;

	// Main application container handlers //

	/**
	 * Sends feedback by e-mail
	 */
	@Override
	public final void onMenuClicked() {
		// Each menu click builds a new mailer, then records a feedback page view and a
		// sent-feedback event.
		FeedbackMailer mailer = new FeedbackMailer(this, "apps@mail.example");
		mailer.sendFeedback();
		this.analytics.trackPage(Page.FEEDBACK);
		this.analytics.trackEvent(Event.SENT_FEEDBACK, "");
	}

	/**
	 * Callback through which a display fragment notifies the MainActivity of its type;
	 * selects the matching key listener.
	 *
	 * @param type The TYPE enum that determines which child type notified the Activity
	 * @param keypadActionListener The display data of the notifying fragment
	 */
	@Override
	public final void onDisplayChanged(TYPE type, KeypadActionListener keypadActionListener) {

		// A null listener is ignored entirely, and the previous listener and display state stay in
		// effect.
		if(keypadActionListener != null) {

			// The listener is stored before the switch, so it is updated whatever the type turns
			// out to be.
			this.keypadActionListener = keypadActionListener;

			// Only DERIVATIVE, DEFINITE_INTEGRALS and GRAPH turn big X mode on; every other type,
			// the unknown case included, turns it off.
			switch(type) {
				case EQUATION_SOLVER:
					this.currentKeyListener = solverKeyListener;
					applyDisplayState(false);
					break;

				case DERIVATIVE:
					this.currentKeyListener = derivativeKeyListener;
					applyDisplayState(true);
					break;

				case DEFINITE_INTEGRALS:
					this.currentKeyListener = definiteKeyListener;
					applyDisplayState(true);
					break;

				case GRAPH:
					this.currentKeyListener = graphKeyListener;
					applyDisplayState(true);
					break;

				case CALCULATOR:
					this.currentKeyListener = basicKeyListener;
					applyDisplayState(false);
					break;

				case NONE:
					this.currentKeyListener = null;
					applyDisplayState(false);
					break;

				// An unexpected type is logged and treated like NONE, so later key presses are
				// dropped.
				default:
					Logger.error(this.tag, "Unknown DisplayListener.TYPE in onDisplayChanged()");
					this.currentKeyListener = null;
					applyDisplayState(false);
			}

		}

	}

	/**
	 * One flag drives three places: the static KeyboardFragment mode, the scientific pad and the
	 * application's big X mode.
	 */
	private void applyDisplayState(boolean isBig) {
		// This mode is set through a static method on the class, while the scientific pad and the
		// application get it through their instances.
		KeyboardFragment.setBigXMode(isBig);
		scientificPadPage.setBigXMode(isBig);
		app.setBigXMode(isBig);
	}

	/**
	 * Callback handler for all key press events from the child fragment container, for the currently active
	 * Display type (if set).  The currently active Display type is set by the TYPE callback, passed
	 * in the first parameter.
	 *
	 * @param key The Key object that is associated with the button press.
	 */
	@Override
	public final void onKeyPressed(Key key) {

		// Key presses are dropped while no listener is set, which happens before the first
		// onDisplayChanged call and after a NONE type.
		if(this.currentKeyListener != null) {
			this.currentKeyListener.onKeyPressed(key);
		}

	}

	/**
	 * Rebuilds the pages with the history page at index 0, jumps the pager there, gives the page
	 * its items and switches the display to state three.
	 */
	public final void showHistory(List items) {

		this.showingHistory = true;

		FragmentItemsAdapter adapter = (FragmentItemsAdapter) this.pager.getAdapter();

		Logger.debug(this.tag, "TAG: " + this.numberPadPage.getTag());
		this.pages.clear();
		this.pages.add(historyPage);
		this.pages.add(numberPadPage);
		this.pages.add(scientificPadPage);
		// The adapter must be notified before setCurrentItem so that index 0 already points at the
		// history page.
		adapter.notifyDataSetChanged();
		this.pager.setCurrentItem(0);

		this.historyPage.setData(items);
		this.displayFragment.showStateThree();

	}

	/**
	 * Puts the converter back at index 0 and switches the display to state one.
	 */
	public final void hideHistory() {

		this.showingHistory = false;

		FragmentItemsAdapter adapter = (FragmentItemsAdapter) pager.getAdapter();
		this.pages.clear();
		this.pages.add(converterPage);
		this.pages.add(numberPadPage);
		this.pages.add(scientificPadPage);
		adapter.notifyDataSetChanged();

		// A last item above 0 is restored; 0 or less goes to the number pad instead, so the pager
		// does not land on the converter in place of the history page just left.
		int currentItem = this.pager.getLastItem();
		if(currentItem > 0) {
			this.pager.setCurrentItem(currentItem);
		} else {
			this.pager.setCurrentItem(1);
		}

		this.displayFragment.showStateOne();

	}

	public final void showMainPage() {
		// Index 1 is the number pad in both page layouts.
		this.pager.setCurrentItem(1);
	}

	/*
		Unit Converter code
	 */
	@Override
	public final void onWheelScrollStarted(WheelView wheel) {
		// Only the unit category wheel changes the scrolling flag.
		if (wheel.getId() == R.id.unit_converter_wheel) {
			scrolling = true;
		}
	}

	@Override
	public final void onWheelScrollStopped(WheelView wheel) {

		// The unit wheels are rebuilt once, for the category where the wheel came to rest, because
		// onWheelChanged skipped this while scrolling.
		if (wheel.getId() == R.id.unit_converter_wheel) {
			scrolling = false;
			updateUnitWheels(wheel.getCurrentItem());

		}

		// The conversion is recomputed after any wheel stops, but only while the top fragment is a
		// CalculatorFragment.
		if(this.displayFragment.getTopFragment() != null) {
			if (displayFragment.getTopFragment() instanceof CalculatorFragment) {
				updateConversionResult();
			}
		}

	}

	/**
	 * i is the category index; both unit wheels are set up for that category, the first with slot
	 * 0 and the second with slot 1. Nothing happens while the converter page or its view is
	 * missing.
	 */
	private void updateUnitWheels(int i) {
		if (converterPage != null) {
			if (converterPage.getView() != null) {
				ConvertionUnitWheelView firstUnitWheel = (ConvertionUnitWheelView) converterPage.getView().findViewById(R.id.unitListOne);
				converterPage.setupUnitWheel(firstUnitWheel, i, 0);
				ConvertionUnitWheelView secondUnitWheel = (ConvertionUnitWheelView) converterPage.getView().findViewById(R.id.unitListTwo);
				converterPage.setupUnitWheel(secondUnitWheel, i, 1);

			}
		}
	}

	/**
	 * Static entry point that lets helper classes trigger updateConversionResult.
	 */
	public static void refreshConversion(MainActivity activity) {
		activity.updateConversionResult();
	}

	private void updateConversionResult() {
		if (converterPage != null) {
			if (converterPage.getView()!=null) {
				ConvertionUnitWheelView wheel1 = (ConvertionUnitWheelView) converterPage.getView().findViewById(R.id.unitListOne);
				int selectedFirstUnit = wheel1.getCurrentItem();
				ConvertionUnitWheelView wheel2 = (ConvertionUnitWheelView) converterPage.getView().findViewById(R.id.unitListTwo);
				int selectedSecondUnit = wheel2.getCurrentItem();
				boolean pushedToHistory = false;

					UnitPojo unitFirst;
					// An empty unit list falls back to a new UnitPojo instead of indexing into the
					// list.
					if (wheel1.getUnitPojoList().size() > 0) {
						unitFirst = (UnitPojo) wheel1.getUnitPojoList().get(selectedFirstUnit);
					} else {
						unitFirst = new UnitPojo();
					}
					UnitPojo unitSecond;
					if (wheel2.getUnitPojoList().size() > 0) {
						unitSecond = (UnitPojo) wheel2.getUnitPojoList().get(selectedSecondUnit);
					} else {
						unitSecond = new UnitPojo();
					}

				String input = displayFragment.getCurrentInput();
				String currentExpression = displayFragment.getCurrentExpression();
				String res = displayFragment.getDisplayValue();

				// Non-blank input is evaluated and pushed to history only if
				// it has no letters. Input with letters leaves the display unchanged. Otherwise
				// the newest history entry is re-evaluated unless the value is the error tag.
				if (displayFragment.hasInput() == true && (!"".equals(input.trim()))) {
					if(SKFMath.hasNoLetters(input.trim())) {
						res = SKFMath.calculate(SKFMath.normalizeExpression(input), res);
						this.addToHistory(input.trim());
						displayFragment.addActiveRow();
						pushedToHistory = true;
					} else {
						return;
					}
				} else if (this.history.size() > 0 && !AppPrefs.ERROR_TAG.equals(res)) {
					res = SKFMath.calculate(SKFMath.normalizeExpression((String) this.history.get(0)), res);
				}

				// A conversion is shown only while the display has a non-blank current expression.
				if (currentExpression != null && !"".equals(currentExpression.trim())) {
					if(unitFirst.getShortName().equals(unitSecond.getShortName()) || AppPrefs.ERROR_TAG.equals(res)) {
						/** Do nothing **/
					} else {
						// The first unit's factor text is placed before the value and the whole
						// string is evaluated; the second unit's unfactor text is then placed
						// before that result and evaluated again. Matching short names or an error
						// value skip both steps.
						String converted = SKFMath.calculate(unitFirst.factor+res, res);
						res = SKFMath.calculate(unitSecond.unfactor+converted, res);
					}
					// For freshly pushed input the label is shown and the result appended.
					// Otherwise updateConverterRows replaces both label and value.
					if (pushedToHistory) {
						displayFragment.showExpression(unitFirst.getShortName() + " " + getResources().getString(R.string.push_to) + " " + unitSecond.getShortName());
						displayFragment.appendText(res);
					} else {
						displayFragment.updateConverterRows(unitFirst.getShortName() + " " + getResources().getString(R.string.push_to) + " " + unitSecond.getShortName(), res);
					}
				}
			}
		}
	}

	@Override
	public final void onWheelChanged(WheelView wheel, int i) {

		// Each wheel id selects what to refresh: the category wheel, unit wheel 0 or unit wheel 1.
		if(converterPage!=null) {
			if(wheel.getId() == R.id.unit_converter_wheel) {
				converterPage.refreshConverterWheel();
			} else if(wheel.getId() == R.id.unitListOne) {
				converterPage.refreshUnitWheel(0);
			} else if(wheel.getId() == R.id.unitListTwo) {
				converterPage.refreshUnitWheel(1);
			}
		}

		if(historyPage != null && wheel.getId() == R.id.history_wheel) {
			historyPage.refreshAdapter();
		}

		if (wheel.getId() == R.id.unit_converter_wheel) {
			// While the category wheel is still scrolling, rebuilding is left to
			// onWheelScrollStopped; otherwise the unit wheels are rebuilt for i and the saved unit
			// selection is restored.
			if(scrolling==false) {
				updateUnitWheels(i);
				if(converterPage != null && converterPage.getView() != null) {
					converterPage.restoreUnitSelection();
				}
			}
		}
	}
	/* Unit converter code */

	private long lastBackPress = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Auto-repeat back events from a held key skip this block and go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

			// Outside the calculator fragment, back is consumed and does nothing.
			if(this.displayFragment.getTopFragment() == null || !(displayFragment.getTopFragment() instanceof CalculatorFragment)) {
				return true;
			}

			// Show toast message to press back again
			if (System.currentTimeMillis() - lastBackPress > 2000) {
				Toast.makeText(this, R.string.press_back_again_to_exit, Toast.LENGTH_SHORT).show();
				lastBackPress = System.currentTimeMillis();
				return true;
			}

			// After finish the event still goes on to the default back handling.
			this.finish();

		}

		return super.onKeyDown(keyCode, event);
	}


}
