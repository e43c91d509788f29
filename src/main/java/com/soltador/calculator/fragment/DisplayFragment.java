/*
 * Hosts the calculator's display strip and a container below it whose contents switch between the
 * calculator, menu, info, settings, pager and table, graph, derivative or solver screens. Panel
 * moves reported by the DisplayView arrive in onStateChanged, which stores the resting state,
 * shifts margins, swaps the container's fragment through the private showFragment and updates
 * labels and buttons. When a fragment becomes visible, the public showFragment records it as
 * topFragment, moves the panel to suit it and tells the host activity which display type and
 * keypad listener now apply. Menu callbacks insert formulas or topics into the calculator rows,
 * and a selected formula's variables and constants are kept for highlighting rows in
 * showDisplayRow.
 */
package com.soltador.calculator.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltador.calculator.MainActivity;
import com.soltador.calculator.R;
import com.soltador.calculator.SKFApplication;
import com.soltador.calculator.data.Key;
import com.soltador.calculator.util.SKFMath;
import com.soltador.calculator.view.DisplayView;
import com.soltador.calculator.view.OffsetRelativeLayout;
import com.soltador.calculator.view.SKFDisplayRow;

import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import unnamed.AppPrefs;
import unnamed.BaseFragment;
import unnamed.CalculatorFragment;
import unnamed.ConstantsFormulaComparator;
import unnamed.ConstantsForOneFormula;
import unnamed.DefiniteIntegralFormula;
import unnamed.DerivativeFragment;
import unnamed.DisplayShowRunnable;
import unnamed.EquationSolverFragment;
import unnamed.Expression;
import unnamed.Formula;
import unnamed.FormulaRepository;
import unnamed.InfoFragment;
import unnamed.KeypadActionListener;
import unnamed.LengthComparator;
import unnamed.Logger;
import unnamed.MenuFragment;
import unnamed.NavigationListener;
import unnamed.PagerFragment;
import unnamed.PolynomialEquation;
import unnamed.SettingsFragment;
import unnamed.StateChangeListener;
import unnamed.TableFragment;
import unnamed.TableGraphFragment;

public class DisplayFragment extends BaseFragment implements View.OnClickListener, NavigationListener, StateChangeListener {

	/**
	 * Host activity, set in onAttach; left null when the activity does not implement
	 * DisplayListener.
	 */
	private DisplayListener listener;
	private DisplayView displayView;
	/**
	 * Time in elapsedRealtime milliseconds of the last click that onClick accepted; used to drop
	 * clicks less than a second apart.
	 */
	private long lastClickTime = 0;
	private View fragmentContainer;
	private MenuFragment menuFragment;
	private CalculatorFragment calcFragment;
	/**
	 * Fragment last reported visible through the public showFragment; onClick, onStateChanged and
	 * isTouchEnabled branch on it by identity and type.
	 */
	private Fragment topFragment;
	// Variables of the selected formulas
	private TreeSet formulaVariables;
	// Constants of the selected formulas, grouped by category
	private TreeSet formulaConstants;
	private Formula selectedFormula;
	private Button backButton;
	private Button nextButton;
	private NavigationListener callback;
	private Typeface typeface;

	private TextView labelAngle;
	private TextView labelLeft;
	private TextView labelMiddle;
	private TextView labelRight;

	private Button infoButton;
	private Button settingsButton;
	private Button menuButton;
	
	private OffsetRelativeLayout offsetLayout;
	private View rootView;
	/**
	 * Created with the fragment, so it posts to the thread that constructed it; onStateChanged
	 * uses it for the delayed re-show.
	 */
	private Handler handler = new Handler();

	private View touchLeftArea;
	private View touchRightArea;

	private InfoFragment infoFragment;
	private SettingsFragment settingsFragment;

	private RelativeLayout displayLayout;

	/**
	 * Last panel state other than 3 or 4, as recorded by onStateChanged; the navigation methods
	 * compare it to skip a panel move to a position already held.
	 */
	private int state;
	
	public DisplayFragment() {
		super();
		tag = this.getClass().getSimpleName();
	}

	/**
	 * Fragment currently shown in the container
	 * @return Top fragment
	 */
	public final Fragment getTopFragment() {
		return topFragment;
	}
	
	/**
	 * Fragment container
	 * @return View container
	 */
	public final static View getFragmentContainer(DisplayFragment displayFragment) {
		return displayFragment.fragmentContainer;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    try {
	        // A failed cast is only logged, so the fragment still attaches with a null listener.
	        listener = (DisplayListener) activity;
	    } catch (ClassCastException e) {
	        Logger.error(tag, activity.toString() + " must implement DisplayListener");
	    }
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (callback != null)
			callback.showFragment(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_display, container, false);
		offsetLayout = (OffsetRelativeLayout) rootView.findViewById(R.id.display);
		// Create the calculation view
		fragmentContainer = rootView.findViewById(R.id.fragment_container);
		// The calculator is placed with a plain replace and no back-stack entry, so it is the base
		// that later back-stack pops return to.
		calcFragment = CalculatorFragment.newInstance(this);
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_container, calcFragment, "calc");
		ft.commit();
		
		displayView = (DisplayView) rootView.findViewById(R.id.display_strip);
		displayView.setOnStateChangeListener(this);
		displayLayout = (RelativeLayout) rootView.findViewById(R.id.layout_display);
		
		infoButton = (Button) rootView.findViewById(R.id.button_info);
		settingsButton = (Button) rootView.findViewById(R.id.button_settings);
		menuButton = (Button) rootView.findViewById(R.id.button_menu);
		infoButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);

		// The typeface is loaded from assets only once per fragment instance and reused when the
		// view is recreated.
		if (this.typeface == null)
			typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SKFCheBol.ttf");
		
		labelAngle = (TextView) rootView.findViewById(R.id.label_angle);
		labelLeft = (TextView) rootView.findViewById(R.id.label_left);
		labelMiddle = (TextView) rootView.findViewById(R.id.label_middle);
		labelRight = (TextView) rootView.findViewById(R.id.label_right);
		touchLeftArea = rootView.findViewById(R.id.touch_left);
		touchRightArea = rootView.findViewById(R.id.touch_right);
		
		backButton = (Button) rootView.findViewById(R.id.btn_display_back);
		backButton.setOnClickListener(this);
		nextButton = (Button) rootView.findViewById(R.id.btn_display_next);
		nextButton.setOnClickListener(this);
		
		labelAngle.setTypeface(typeface);
		labelLeft.setTypeface(typeface);
		labelMiddle.setTypeface(typeface);
		labelRight.setTypeface(typeface);
				
		return rootView;
	}

	public final CalculatorFragment getCalculatorFragment() {
		return calcFragment;
	}
	
	@Override
	public void onDestroy() {
		// Unhooks this fragment from the child fragments and buttons it registered with, then
		// drops the references, before the base class is destroyed.
		if (menuFragment != null) {
			menuFragment.setListener(null);
			menuFragment = null;
		}
		if (infoFragment != null) {
			infoFragment.listener = null;
			infoFragment = null;
		}
		if (settingsFragment != null) {
			settingsFragment.listener = null;
			settingsFragment = null;
		}
		if (calcFragment != null) {
			calcFragment.setListener(null);
			calcFragment = null;
		}
		if (backButton != null)	{
			backButton.setOnClickListener(null);
			backButton = null;
		}
		if (nextButton != null)	{
			nextButton.setOnClickListener(null);
			nextButton = null;
		}
		topFragment = null;

		super.onDestroy();
	}

	public final void showExpression(String string) {
		CalculatorFragment calcFragment = getCalculatorFragment();
		calcFragment.replaceExpression(string);
		// Flags the calculator's current row as a converter expression after the replacement.
		calcFragment.currentRow.setConverterExpression(true);
	}

	/**
	 * Replaces the converter expression and result rows
	 * @param expression Converter expression
	 * @param result Converter result
	 */
	public final void updateConverterRows(String expression, String result) {
		// A ClassCastException from the rows is printed and otherwise ignored.
		try {
			calcFragment.updateConverterRows(expression, result);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds a row after the current one and makes it the active row
	 */
	public final void addActiveRow() {
		CalculatorFragment calculatorFragment = getCalculatorFragment();
		calculatorFragment.setActiveRow(calculatorFragment.addRow(calculatorFragment.currentRow));
	}

	/**
	 * Appends text to display
	 * @param string Text to append
	 */
	public final void appendText(String string){
		getCalculatorFragment().appendConverterRow(string);
	}
	
	/**
	 * Get display value
	 * @return Current display value
	 */
	public final String getDisplayValue(){
		// Falls back to "0" when the calculator has no last row yet.
		String result = "0";
		CalculatorFragment calcFragment = getCalculatorFragment();
		
		if (calcFragment.lastRow != null)
			result = calcFragment.lastRow.getText();
		
		return result;
	}

	public final String getCurrentInput() {
		CalculatorFragment calcFragment = getCalculatorFragment();
		// Unlike getCurrentExpression, an empty current row gives an empty string here rather than
		// the calculator's lastText.
		return (calcFragment.currentRow.hasText()) ? calcFragment.currentRow.getText() : "";
	}

	public final String getCurrentExpression() {
		CalculatorFragment calcFragment = getCalculatorFragment();
		return (calcFragment.currentRow.hasText()) ? calcFragment.currentRow.getText() : calcFragment.lastText;
	}

	public final boolean hasInput() {
		return getCalculatorFragment().currentRow.hasText();
	}
	
	/**
	 * Set display height
	 * @param baseHeight
	 * @param margin
	 */
	public final void setDisplayHeight(int baseHeight, int margin) {
		// Skipped until onCreateView has set displayView. The margin is passed to the strip and
		// also applied as the bottom margin of the display layout, whose other margins are reset
		// to 0.
		if (displayView != null) {
			displayView.setHeight(baseHeight, margin);
			
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) displayLayout.getLayoutParams();
			lp.setMargins(0, 0, 0, margin);
			displayLayout.setLayoutParams(lp);
			displayLayout.requestLayout();
		}
	}

	// Onclick event handling
	@Override
	public void onClick(View view) {
		Logger.debug(tag, "mTopFragment instanceof " + (topFragment != null ? topFragment.getClass().toString() : "null") + ")");
		// While a table, graph, derivative or solver screen is on top, every click is ignored,
		// matching the types isTouchEnabled rejects.
		if (topFragment != null && (topFragment instanceof TableGraphFragment ||
									topFragment instanceof EquationSolverFragment ||
									topFragment instanceof TableFragment||
									topFragment instanceof DerivativeFragment)) 
			return;
		// With an accepted click at 5000 ms, one at 5600 ms is dropped and one at 6000 ms passes,
		// since 1000 is not below the limit; dropped clicks do not reset the timer.
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
			return;
		/** record last time user touches a menu item **/
		lastClickTime = SystemClock.elapsedRealtime();
		if (view == infoButton) {
			// Info
			displayView.expand();
			// A new InfoFragment is created on each accepted click, replacing the previous
			// reference, and this fragment becomes its listener.
			infoFragment = new InfoFragment();
			infoFragment.listener = this;
			showFragment(infoFragment, "info", FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		} else if (view == settingsButton) {
			// Settings
			displayView.expand();
			settingsFragment = new SettingsFragment();
			settingsFragment.listener = this;
			showFragment(settingsFragment, "Setting", FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		} else if (view == menuButton) {
			if (listener != null)
				listener.onMenuClicked();
		} else if (topFragment instanceof PagerFragment) {
			// Back and next step through a two-page pager: back on page 0 pops the back stack,
			// back on a later page returns to page 0 and shows next again, and next goes to page 1
			// and hides itself.
			if (view == backButton) {
				if (((PagerFragment) topFragment).viewPager.getCurrentItem() == 0) {
					getFragmentManager().popBackStackImmediate();
				} else {
					((PagerFragment) topFragment).showPage(0);
					nextButton.setVisibility(View.VISIBLE);
				}
			} else if (view == nextButton) {
				((PagerFragment) topFragment).showPage(1);
				nextButton.setVisibility(View.GONE);
			}
		}
	}

	// Panel state change event handling
	@Override
	public final void onStateChanged(int oldState, int state, int margin) {
		Logger.debug(tag, "onState(" + oldState + "," + state + ")");
		// Leaving state 4 hides the container, and a DisplayShowRunnable for this fragment is
		// posted to run 50 ms later.
		if (oldState == 4) {
			fragmentContainer.setVisibility(View.INVISIBLE);
			handler.postDelayed(new DisplayShowRunnable(this), 50);
		}
		// States 3 and 4 are not stored and move nothing; every other state is recorded and its
		// margin becomes the container's bottom margin and the offset layout's offset.
		if (state != 3 && state != 4) {
			this.state = state;
			
			RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) fragmentContainer.getLayoutParams();
			rp.bottomMargin = margin;
			fragmentContainer.setLayoutParams(rp);
			fragmentContainer.requestLayout();
			offsetLayout.setOffset(margin);
		}
		
		// Swaps the container's fragment according to what is on top and the new state: 0 and 1
		// bring back the calculator, and 2 opens the menu over the calculator; a graph on top is
		// left in place.
		if (topFragment instanceof TableGraphFragment) {
			// The graph keeps its current fragment
		} else if (topFragment instanceof PagerFragment && (state == 0 || 1 == state)) {
			// The pager's current page is saved so it can be restored after a back-stack pop in
			// the state-2 branch.
			PagerFragment pagerFragment = (PagerFragment) topFragment;
			pagerFragment.pageIndex = pagerFragment.viewPager.getCurrentItem();
			showFragment(calcFragment, "calc", FragmentTransaction.TRANSIT_NONE);
		} else if (topFragment == calcFragment && 2 == state) {
			// When formulas are to be reloaded, an existing menu's formula browser takes the
			// repository's current categories before the menu is shown.
			if (MainActivity.reloadFormulas) {
				if (menuFragment != null) {
					if (menuFragment.formulaBrowser != null) {
						menuFragment.formulaBrowser.categories = FormulaRepository.getInstance().formulas;
					}
				}
			}
			/** Lazy load the menu fragment **/
			if (menuFragment == null) {
				// The menu is built the first time state 2 is reached with the calculator on top,
				// and kept for later openings.
				menuFragment = new MenuFragment();
				menuFragment.setListener(this);
				showFragment(menuFragment, "menu", FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			} else {
				// If SKFApplication.ready is false, the back stack is popped instead, a pager on
				// top gets its saved page back, and the menu is shown only when the container then
				// holds a CalculatorFragment.
				if (SKFApplication.ready) {
					showFragment(menuFragment, "menu", FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				} else {
					getFragmentManager().popBackStackImmediate();
					if (topFragment instanceof PagerFragment) {
						PagerFragment pagerFragment = (PagerFragment) topFragment;
						pagerFragment.showPage(pagerFragment.pageIndex);
					}
					
					FragmentManager sfm = getActivity().getSupportFragmentManager();
					Fragment frag = sfm.findFragmentById(R.id.fragment_container);
					if (frag instanceof CalculatorFragment) {
						showFragment(menuFragment, "menu", FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					}
				}
			}			
		} else if ((topFragment == infoFragment	|| topFragment == settingsFragment) &&
				(state == 0 || 1 == state))
			showFragment(calcFragment, "calc", FragmentTransaction.TRANSIT_NONE);
		else if (topFragment == menuFragment && (state == 0 || 1 == state))
			showFragment(calcFragment, "calc", FragmentTransaction.TRANSIT_NONE);
		else if (topFragment == calcFragment && (state == 0 || 1 == state)) {
			// Reshows the calculator when topFragment already names it but the container, looked
			// up by id, holds something else.
			FragmentManager sfm = getActivity().getSupportFragmentManager();
			Fragment frag = sfm.findFragmentById(R.id.fragment_container);
			
			if (!(frag == topFragment)) {
				showFragment(calcFragment, "calc", FragmentTransaction.TRANSIT_NONE);
			}
		}

		// Labels are shown in states 0 and 1; state 2 hides them, shows the pager buttons where
		// they apply and makes the side touch areas clickable.
		if (state == 0) {
			showLabels();
		} else if (2 == state) {
			labelAngle.setVisibility(View.GONE);
			labelLeft.setVisibility(View.GONE);
			labelMiddle.setVisibility(View.GONE);
			labelRight.setVisibility(View.GONE);
			
			// In state 2 a pager gets its back button, and next only while page 0 is current.
			if (topFragment instanceof PagerFragment) {
				backButton.setVisibility(View.VISIBLE);
				if (((PagerFragment)topFragment).viewPager.getCurrentItem() == 0)
					nextButton.setVisibility(View.VISIBLE);
			}
			
			touchLeftArea.setClickable(true);
			touchRightArea.setClickable(true);
		} else if (1 == state) {
			showLabels();
		}
	}
	
	/**
	 * Shows the desired fragment
	 * @param fragment Fragment to open
	 * @param tag tag of the fragment
	 * @param transition transitTion style
	 */
	private void showFragment(Fragment fragment, String tag, int transition) {
		// Each switch is a replace added to the back stack under the given tag, so back navigation
		// undoes it; topFragment is not set here, only the public showFragment changes it.
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, fragment);
		fragmentTransaction.setTransition(transition);
		fragmentTransaction.addToBackStack(tag);
		fragmentTransaction.commit();
	}

	@Override
	public final void showFragment(Fragment fragment) {
		Logger.debug(tag, "onVisible(" + fragment.getClass().toString() + ")");
		// Records the fragment and picks the display type and keypad listener for the host
		// activity; each branch also moves the panel unless state already matches: the calculator
		// skips the move at state 0, graph, table, derivative and solver screens at state 1, and
		// menu and pager expand unless at state 2.
		topFragment = fragment;
		DisplayListener.TYPE displayType = DisplayListener.TYPE.NONE;
		KeypadActionListener keypadActionListener = null;
		
		if (fragment == calcFragment) {
			displayType = DisplayListener.TYPE.CALCULATOR;
			keypadActionListener = calcFragment;
			if (state != 0)
				displayView.showMiddle();
		} else if (fragment == menuFragment) {
			// The menu hides the pager buttons; it and the pager keep TYPE.NONE and a null keypad
			// listener.
			backButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
			if (state != 2)
				displayView.expand();
		} else if (fragment instanceof TableGraphFragment) {
			displayType = DisplayListener.TYPE.GRAPH;
			keypadActionListener = (TableGraphFragment) fragment;
			if (state != 1)
				displayView.showMiddle();
		} else if (fragment instanceof PagerFragment) {
			if (state != 2)
				displayView.expand();
		} else if (fragment instanceof TableFragment) {
			displayType = DisplayListener.TYPE.DEFINITE_INTEGRALS;
			keypadActionListener = (TableFragment) fragment;
			if (state != 1)
				displayView.showMiddle();
		} else if (fragment instanceof DerivativeFragment) {
			displayType = DisplayListener.TYPE.DERIVATIVE;
			keypadActionListener = (DerivativeFragment) fragment;
			if (state != 1)
				displayView.showMiddle();
		} else if (fragment instanceof EquationSolverFragment) {
			displayType = DisplayListener.TYPE.EQUATION_SOLVER;
			keypadActionListener = (EquationSolverFragment) fragment;
			if (state != 1)
				displayView.showMiddle();
		}
		// Fragments matching no branch are still reported, with NONE and a null keypad listener.
		listener.onDisplayChanged(displayType, keypadActionListener);
	}

	@Override
	public final void onFormulaSelected(Formula formula) {
		// Switches the activity to calculator input before inserting the formula, moving the panel
		// to the middle unless it rests at state 0.
		DisplayListener.TYPE displayType = DisplayListener.TYPE.CALCULATOR;
		KeypadActionListener keypadActionListener = getCalculatorFragment();
		if (state != 0)
			displayView.showMiddle();
		listener.onDisplayChanged(displayType, keypadActionListener);
		
		String expression = formula.formula;
		// Keep only the right-hand side of the formula
		int index = expression.indexOf("=");
		// Only the text after the first "=" is kept, trimmed and stripped of spaces, so "F = m *
		// a" becomes "m*a"; without an "=", the whole formula is inserted with its spaces.
		if (index != -1)
			expression = expression.substring(index + 1).trim().replace(" ", "");
		
		getCalculatorFragment().onInsert(expression);
		selectedFormula = formula;

		// Both sets are created on first use and only grow: variables and constants of each later
		// formula join those of earlier ones, and a TreeSet drops elements its comparator rates
		// equal.
		if (formulaVariables == null)
			formulaVariables = new TreeSet<>(new LengthComparator());
		formulaVariables.addAll(formula.variables);
		
		if (formulaConstants == null)	
			formulaConstants = new TreeSet<ConstantsForOneFormula>(new ConstantsFormulaComparator());
		
		HashMap constants = formula.constants;
		Object[] constantCategory = constants.keySet().toArray();
		
		// Each constant category becomes one ConstantsForOneFormula holding that category's list,
		// looked up by the key's string form.
		for (Object cat : constantCategory) {
			List vars = (List) constants.get(cat.toString());
			ConstantsForOneFormula varsvar = new ConstantsForOneFormula(cat.toString(), vars);
			formulaConstants.add(varsvar);
		}
	}

	@Override
	public final void showDisplayRow(SKFDisplayRow displayRow) {
		// Does nothing until a formula has been selected, or when no row is given.
		if (selectedFormula == null || displayRow == null)
			return;

		// Constant terms are highlighted before the row's match range is read below.
		displayRow.highlightTerms(formulaConstants);
		
		// A matched constant term shows that constant's values on the value wheel. Otherwise the
		// wheel is hidden and the formula variables are highlighted instead.
		if (displayRow.getMatchRange() != null) {
			((MainActivity) getActivity()).showHistory(displayRow.getMatchTerm().values);
		} else {
			if (MainActivity.isShowingHistory((MainActivity) getActivity()))
				((MainActivity) getActivity()).hideHistory();
			displayRow.highlightStrings(formulaVariables);
		}
	}
	
	@Override
	public final void openCategory(String category) {
		// Unlike openSubCategory and openSecondSubCategory, this only inserts the text, without
		// switching the display or moving the panel.
		getCalculatorFragment().onInsert(category);
	}

	@Override
	public final void openSubCategory(String category) {
		this.getCalculatorFragment().onInsert(category);
		DisplayListener.TYPE displayType = DisplayListener.TYPE.CALCULATOR;
		KeypadActionListener keypadActionListener = getCalculatorFragment();
		if (state != 0)
			displayView.showMiddle();
		listener.onDisplayChanged(displayType, keypadActionListener);
	}

	@Override
	public final void showTopic(DefiniteIntegralFormula formula) {
		// The topic's expression replaces the current input and the calculator becomes the active
		// display before the integral is evaluated.
		getCalculatorFragment().replaceExpression(formula.expression);
		DisplayListener.TYPE displayType = DisplayListener.TYPE.CALCULATOR;
		KeypadActionListener keypadActionListener = getCalculatorFragment();
		if (state != 0)
			displayView.showMiddle();
		listener.onDisplayChanged(displayType, keypadActionListener);
		
		// The function and both limits are normalized with the pi key's text before evaluation;
		// these writes change the passed formula object.
		formula.function = DefiniteIntegralFormula.normalize(formula.function, Key.PI.toString());
		formula.lowLimit = DefiniteIntegralFormula.normalize(formula.lowLimit, Key.PI.toString());
		formula.upperLimit = DefiniteIntegralFormula.normalize(formula.upperLimit, Key.PI.toString());
		
		// The result goes in as a converter row and the topic's expression is added to the
		// activity's history.
		String formulaResult = formula.evaluate();
		getCalculatorFragment().appendConverterRow(formulaResult);
		((MainActivity) getActivity()).addToHistory(formula.expression);
	}

	@Override
	public final void showResult(Expression expression) {
		// The input is shown in parentheses behind a prefix symbol, then the calculator becomes
		// the active display.
		getCalculatorFragment().replaceExpression("\u208E(" + expression.getInput() + ")");
		DisplayListener.TYPE displayType = DisplayListener.TYPE.CALCULATOR;
		KeypadActionListener keypadActionListener = getCalculatorFragment();
		if (state != 0)
			displayView.showMiddle();
		listener.onDisplayChanged(displayType, keypadActionListener);
		String values = "0";
		// A probe evaluation at 2.0 decides validity: if it yields AppPrefs.ERROR_TAG, that tag is
		// shown and the input goes to history; otherwise the expression's own evaluate result is
		// shown and nothing is added to history.
		values = SKFMath.evaluateAt(2.0, expression.getInput(), values);
		if (AppPrefs.ERROR_TAG.equals(values)) {
			// Bad input
			getCalculatorFragment().appendConverterRow(AppPrefs.ERROR_TAG);
			((MainActivity) getActivity()).addToHistory(expression.getInput());
		} else {
			// Valid input
			getCalculatorFragment().appendConverterRow(expression.evaluate());
		}
	}
	
	@Override
	public final void showSearchResults(PolynomialEquation formula, String[] results) {
		// The polynomial replaces the current input and each result follows as its own converter
		// row, in array order; an empty array leaves only the formula.
		getCalculatorFragment().replaceExpression(formula.getFormula());
		for (int i=0; i< results.length; i++)
			getCalculatorFragment().appendConverterRow(results[i]);
	}

	@Override
	public final void openSecondSubCategory(String category) {
		this.getCalculatorFragment().onInsert(category);
		DisplayListener.TYPE displayType = DisplayListener.TYPE.CALCULATOR;
		KeypadActionListener keypadActionListener = getCalculatorFragment();
		if (state != 0)
			displayView.showMiddle();
		listener.onDisplayChanged(displayType, keypadActionListener);
	}

	/**
	 * Move up the panel one step
	 */
	public final void moveUp() {
		// Calls collapse on the strip; does nothing before onCreateView sets displayView.
		Logger.debug(tag, "moveUp()");
		if (displayView != null)
			displayView.collapse();
	}

	/**
	 * Moves the panel to its middle position
	 */
	public final void resetDisplay() {
		if (displayView != null)
			displayView.showMiddle();
	}
	
	@Override
	public final boolean isTouchEnabled() {
		// Touch is refused for the same four screen types that make onClick return early.
		if ((topFragment instanceof TableGraphFragment) ||
				(topFragment instanceof TableFragment) ||
				(topFragment instanceof DerivativeFragment) ||
				(topFragment instanceof EquationSolverFragment))
			return false;
		return true;
	}
	
	private void showLabels() {
		// Restores the compact look: all four labels visible, pager buttons gone and side touch
		// areas not clickable, undoing what state 2 sets up.
		labelAngle.setVisibility(View.VISIBLE);
		labelLeft.setVisibility(View.VISIBLE);
		labelMiddle.setVisibility(View.VISIBLE);
		labelRight.setVisibility(View.VISIBLE);
		
		backButton.setVisibility(View.GONE);
		nextButton.setVisibility(View.GONE);
		touchLeftArea.setClickable(false);
		touchRightArea.setClickable(false);
	}

	/**
	 * Sets the angle label to radians
	 */
	public final void showRadLabel() {
		Logger.info(tag, "setRad()");
		// The label text comes from string resources; invalidate asks the root view to redraw.
		labelAngle.setText(this.getResources().getString(R.string.skf_label_rad));
		rootView.invalidate();
	}

	/**
	 * Sets the angle label to degrees
	 */
	public final void showDegLabel() {
		Logger.info(tag, "setDeg()");
		labelAngle.setText(this.getResources().getString(R.string.skf_label_deg));
		rootView.invalidate();
	}

	/**
	 * State 1 painting
	 */
	public final void showStateOne() {
		// set contextual label properties
		labelLeft.setTextColor(getResources().getColor(R.color.bright_orange));
		// State one highlights the left label in orange with angle and square texts; state two
		// moves the orange highlight to the right label and shows rot in the middle.
		labelLeft.setText(getResources().getString(R.string.skf_label_angle));
		labelMiddle.setText(getResources().getString(R.string.skf_label_square));
		labelRight.setTextColor(getResources().getColor(R.color.white));
		labelRight.setText(getResources().getString(R.string.skf_label_functions));
		
		rootView.invalidate();
	}

	/**
	 * State 2 painting
	 */
	public final void showStateTwo() {
		// set contextual label properties
		labelLeft.setTextColor(getResources().getColor(R.color.white));
		labelLeft.setText(getResources().getString(R.string.skf_label_angle));
		labelMiddle.setText(getResources().getString(R.string.skf_label_rot));
		labelRight.setTextColor(getResources().getColor(R.color.bright_orange));
		labelRight.setText(getResources().getString(R.string.skf_label_functions));
		
		rootView.invalidate();
	}
	
	/**
	 * State 3 painting
	 */
	public final void showStateThree() {
		// set contextual label properties
		labelLeft.setTextColor(getResources().getColor(R.color.bright_orange));
		// State three reuses the state-one colors with convert on the left and angle on the right.
		labelLeft.setText(getResources().getString(R.string.skf_label_convert));
		labelMiddle.setText(getResources().getString(R.string.skf_label_square));
		labelRight.setTextColor(getResources().getColor(R.color.white));
		labelRight.setText(getResources().getString(R.string.skf_label_angle));
		
		rootView.invalidate();
	}
}
