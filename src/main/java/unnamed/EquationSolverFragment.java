/*
 * Hosts a polynomial-equation editor whose starting template comes from a three-stop seek bar, and
 * solves the entered text. Solve parses the text into a PolynomialEquation. Special cases and
 * repeated roots are shown at once; otherwise a local WebView page is asked for the roots, which
 * come back through the JavaScript bridge into solution1–4 and a ResultHandler message. Showing
 * results swaps in the calculator fragment and passes the solver and strings to the listener.
 * rootView comes from the activity in onAttach, so onAttach must run before onCreateView.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soltador.calculator.MainActivity;
import com.soltador.calculator.R;
import com.soltador.calculator.SKFApplication;
import com.soltador.calculator.data.Key;
import com.soltador.calculator.fragment.DisplayFragment;
import com.soltador.calculator.util.SKFMath;
import com.soltador.calculator.view.SKFDisplayRowDerivative;

/**
 * Fragment that solves polynomial equations entered by the user.
 */
@SuppressLint("SetJavaScriptEnabled")
public final class EquationSolverFragment extends BaseFragment implements
		 View.OnClickListener, ResettableFormulaAltListener {

	/**
	 * ProgressAnimator posts this code to ProgressHandler after each animation step of the seek
	 * bar.
	 */
	static final int UPDATE_PROGRESS = 33;
	/**
	 * Message code posted by EquationSolverJsInterface.showResult4 and handled by ResultHandler, which then
	 * shows the stored solutions.
	 */
	static final int FORMULA_KEYS_PARSED = 22;
	
	private Button backButton;
	private Button solveButton;
	NavigationListener listener;
	private View rootView;
	
	private SKFDisplayRowDerivative inputRow;
	
	private TextView resultView1;
	private TextView resultView2;
	private TextView resultView3;
	private TextView resultView4;
	
	/**
	 * The page's results fill these through the bridge, and ResultHandler reads them when it
	 * builds the x₁…x₄ strings.
	 */
	String solution1, solution2, solution3, solution4;

	private RelativeLayout cursorLayout;
	private TextView cursorText;

	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	
	private Typeface typeface;
	
	private WebView webView;
	
	/**
	 * After onCreateView this is the same view as inputRow; the package-level helper listeners
	 * reach the row through this field.
	 */
	SKFDisplayRowDerivative equationRow;
	
	/**
	 * Replaced on every solve; ResultHandler reads it later to choose how many roots to show, so
	 * it must belong to the same solve as solution1–4.
	 */
	PolynomialEquation solver;
	
	SeekBar speedBar;
	/**
	 * The three stops are 3 (quadratic), 50 (cubic) and 97 (quartic). progress is the current
	 * animated value, which the animator thread writes and ProgressHandler reads.
	 */
	int startProgress = 3, progress, targetProgress = 97;
	Thread progressThread;
	
	/**
	 * The no-argument Handler constructor binds each handler to the looper of the thread that
	 * constructs the fragment, and the messages are handled there.
	 */
	Handler progressHandler = new ProgressHandler(this);
	Runnable progressRunnable = new ProgressAnimator(this);
	Handler resultHandler = new ResultHandler(this);

	public EquationSolverFragment(){
		super();
		tag = getClass().getSimpleName();
	}

	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		MainActivity mainActivity = (MainActivity) activity;
		// The view is owned by the activity rather than inflated here, so each onCreateView reuses
		// the same tree; this is why onDestroyView detaches it.
		rootView = mainActivity.getEquationSolverView();
	}

	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The font is loaded only once per fragment instance and reused on later view creations.
		if (typeface == null) {
			AssetManager assets = getActivity().getAssets();
			typeface = Typeface.createFromAsset(assets, "fonts/SKFCheMed.ttf");
		}
		backButton = (Button) rootView.findViewById(R.id.backButton);
		solveButton = (Button) rootView.findViewById(R.id.solverButton);
		inputRow = (SKFDisplayRowDerivative) rootView.findViewById(R.id.inputRow);
		resultView1 = (TextView) rootView.findViewById(R.id.resultView1);
		resultView2 = (TextView) rootView.findViewById(R.id.resultView2);
		resultView3 = (TextView) rootView.findViewById(R.id.resultView3);
		resultView4 = (TextView) rootView.findViewById(R.id.resultView4);
		
		
		resultView1.setTypeface(typeface);
		resultView2.setTypeface(typeface);
		resultView3.setTypeface(typeface);
		resultView4.setTypeface(typeface);
		
		inputRow.setOnClickListener(this);

		equationRow = inputRow;
		equationRow.attachScrollView((ScrollView) null);
		equationRow.getDisplayTextView().setOnTouchListener(new EquationTouchListener(this));

		backButton.setOnClickListener(this);
		solveButton.setOnClickListener(this);

		cursorLayout = (RelativeLayout) rootView.findViewById(R.id.cursor_layout);
		cursorText = (TextView) rootView.findViewById(R.id.touch_cursor_text);
		cursorText.setMaxLines(1);
		cursorText.setTypeface(typeface);
		cursorText.setTextColor(Color.WHITE);
		cursorText.setTextSize(24);
		
		
		
		speedBar = (SeekBar) rootView.findViewById(R.id.speedBar);
		speedBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
		

		webView = (WebView) rootView.findViewById(R.id.webView);
		// The interface is registered before the page loads, so the page's script can call it as
		// soon as it runs.
		EquationSolverJsInterface javaInterface = new EquationSolverJsInterface(this, this.getActivity());
		// The page's script reaches EquationSolverJsInterface under this name, and the solver results come
		// back through it.
		webView.addJavascriptInterface(javaInterface, "AndroidFunction");
		// JavaScript must be enabled for the javascript: URLs that onFormulasReset loads.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/equation_solver.html");
		
		return rootView;
	}

	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// If no listener has been assigned, the fragment is not announced.
		if (listener != null) {
			listener.showFragment(this);
			}
	}
	
	public final void onResume(){
		super.onResume();
		
		// The default equation is inserted only into an empty row, and only after a layout pass,
		// because InitialLayoutListener checks that the row has a nonzero size first.
		if (!equationRow.hasText()){
			layoutListener = new InitialLayoutListener(this);

			equationRow.getViewTreeObserver().addOnGlobalLayoutListener(
					layoutListener);
		
		}
	}
		
	
	/**
	 * Inserts a default equation. 
	 */
	public final void showDefaultEquation() {
		if (speedBar != null){
			// 50 is the cubic stop, which matches the cubic template inserted next.
			speedBar.setProgress(50);
		}
		
		equationRow.insertText("Ax"+Key.XTHREE+" + Bx"+Key.XTWO+" + Cx + D = 0");
		equationRow.setCursorAtAVariable();
	}

	public final void onDetach() {
		super.onDetach();
	}


	public final void onDestroyView() {
		super.onDestroyView();
		// A View can have only one parent. Because the same rootView is returned again on the next
		// onCreateView, it has to be removed from its old parent here.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
			parent.removeView(rootView);
	}

	public final void onDestroy() {
		// Both buttons are assigned together in onCreateView, so one null check covers both,
		// including the case where no view was created.
		if (backButton != null) {
			backButton.setOnClickListener(null);
			solveButton.setOnClickListener(null);
			solveButton = null;
			backButton = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		Logger.info(tag, "onClick()");
		if (view == backButton) {
			
			getFragmentManager().popBackStackImmediate();
			// This flag is cleared on leaving and set again in showSolutions.
			SKFApplication.ready = false;

		} else if (view == solveButton){
			onFormulasReset();
		}
	}

	@Override
	public void onDelete() {
		// The method first tries to remove a whole variable. If nothing was removed, it deletes
		// one character, but only when the cursor is not already at the start.
		boolean result = equationRow.removeVariable();
		if (!result) {
			if (equationRow.canMoveBack()) {
				equationRow.deleteCharBeforeCursor();
			}
		}
	}

	@Override
	public void onInsert(String value) {
		// Input is dropped when the cursor is not in a valid position.
		if (equationRow.isCursorValid()) {
			equationRow.insertText(value);
		}
	}


	@Override
	public void onClear(){
		if (speedBar != null){
			// Clearing restores the template for the seek bar's current stop instead of leaving
			// the row empty.
			setEquationTemplate(speedBar.getProgress());
		}
		
	}
	
	/**
	 * Only exactly 97 gives the quartic and exactly 50 the cubic. Every other value, including
	 * intermediate animation steps, gives the quadratic. For example, animating from 40 to 50
	 * passes 43, 46 and 49 (quadratic) before reaching 50 (cubic).
	 */
	void setEquationTemplate(int progress){
		equationRow.clearText();
		
		if (progress == 97){
			equationRow.insertText("Ax"+Key.XFOUR+" + Bx"+Key.XTHREE+" + Cx"+Key.XTWO+" + Dx + E = 0");
		} else if (progress == 50){
			equationRow.insertText("Ax"+Key.XTHREE+" + Bx"+Key.XTWO+" + Cx + D = 0");
		} else {
			equationRow.insertText("Ax"+Key.XTWO+" + Bx + C = 0");
		}
		
		// The old roots are cleared so they never sit beside a different template.
		resultView1.setText("");
		resultView2.setText("");
		resultView3.setText("");
		resultView4.setText("");

		equationRow.setCursorAtAVariable();
	}
	
	/**
	 * Shows part of an equation at the specified location in px.
	 * 
	 * @param text string to show.
	 * @param x x coordinate of where to show popup.
	 * @param y y coordinate of where to show popup.
	 */
	public final void showCursorPopup(String text, float x, float y) {
		cursorText.setText(text);
		int width = cursorLayout.getWidth();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cursorLayout
				.getLayoutParams();
		// A left margin of x minus the width puts the popup's right edge at the touch point: x=300
		// with width 80 gives a margin of 220.
		params.setMargins((int) x - width, (int) y, 0, 0);

		params.addRule(RelativeLayout.ABOVE, equationRow.getId());

		cursorLayout.setLayoutParams(params);
		cursorLayout.setVisibility(View.VISIBLE);
		
		// This keeps the popup from being drawn under sibling views.
		cursorLayout.bringToFront();
	}

	/**
	 * Hides part of an equation shown by {@code showCursorPopup()}.
	 * 
	 */
	public final void hideCursorPopup() {
		cursorLayout.setVisibility(View.GONE);
	}

	/**************************************************************************
	 *************************** Formula Alt Methods **************************
	 **************************************************************************/

	@Override
	public void onFormulasReset() {

		
		String equationString = inputRow.getText();
		
		// The current degree mode is passed to the solver with the text.
		solver = new PolynomialEquation(equationString, SKFMath.degreeMode);
		
		// When parsing fails, the only result shown is the error tag.
		if (solver.parse()){
			
		
			// A special case or repeated root is solved here in Java. Otherwise the roots are
			// computed by the page and arrive later through EquationSolverJsInterface and ResultHandler, so
			// this branch shows nothing itself.
			if (solver.detectSpecialCase()){
				showSolutions(new String[]{solver.solveSpecialCase()});
			} else if (solver.hasRepeatedRoot()){
				
		
				 // The same value is shown for both roots.
				 showSolutions(new String[]{"x\u2081="+solver.getAxisOfSymmetry(), "x\u2082="+solver.getAxisOfSymmetry()});
				
			} else {
				
				
				 // The loads run in order: the solver's built call first, then one script per
				 // root. With no WebView, no result is shown.
				 if (webView != null){
					 webView.loadUrl(solver.buildExtractCall());
					 webView.loadUrl("javascript:returnResult1()");
					 webView.loadUrl("javascript:returnResult2()");
					 webView.loadUrl("javascript:returnResult3()");
					 webView.loadUrl("javascript:returnResult4()");
					 }
			}
		} else {
	
	
			 showSolutions(new String[]{AppPrefs.ERROR_TAG});
			
		}
		
	}
	
	// Swap in the calculator fragment and hand the solutions to the listener
	void showSolutions(String[] solutions){
		// This flag is the counterpart of the one cleared by the back button.
		SKFApplication.ready = true;			
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// The listener must be a DisplayFragment here, or the cast throws.
		transaction.replace(R.id.fragment_container, ((DisplayFragment) listener).getCalculatorFragment());
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// Adding the transaction to the back stack lets Back return to the solver.
		transaction.addToBackStack(null);


		// commit only schedules the swap, so the listener receives the results before the new
		// fragment is necessarily shown.
		transaction.commit();

		listener.showSearchResults(solver, solutions);
		
	}


	
} //end EquationSolverFragment
