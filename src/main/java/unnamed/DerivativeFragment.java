/*
 * Lets the user type a function in one display row and a second expression in another, then
 * differentiates the function through a local web page. The keypad callbacks onInsert, onDelete
 * and onClear edit the rows, and touches on the active row show a floating cursor label through
 * DerivativeTouchListener. On enter, a non-blank function that passes an evaluation check is sent
 * to the page's JavaScript. The page answers through DerivativeJsInterface, which stores result
 * and posts message 22 to handler; DerivativeHandler then swaps in the calculator fragment and
 * passes both rows and the result to listener. A failed check stores the error tag and posts the
 * same message directly.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soltador.calculator.R;
import com.soltador.calculator.SKFApplication;
import com.soltador.calculator.util.Analytics;
import com.soltador.calculator.util.SKFMath;
import com.soltador.calculator.view.SKFDisplayRowDerivative;

@SuppressLint("SetJavaScriptEnabled")
public final class DerivativeFragment
  extends BaseFragment
  implements View.OnClickListener, KeypadActionListener
{
  private Button backButton;
  private RelativeLayout cursorLayout;
  private TextView cursorText;
  private Button enterButton;
  /**
   * Row that receives keypad input and touch handling; it is always either fxRow or dxRow and
   * starts as fxRow.
   */
  SKFDisplayRowDerivative activeRow;
  SKFDisplayRowDerivative fxRow;
  SKFDisplayRowDerivative dxRow;
  private TextView functionLabel;
  /**
   * Created in the constructor, so it is bound to the looper of the thread that builds the
   * fragment; both result paths post message 22 here, so the fragment swap runs on that thread
   * rather than on the JavaScript bridge thread.
   */
  Handler handler;
  
  /**
   * When null, enter still starts a computation but DerivativeHandler does nothing with it, and
   * onActivityCreated skips showFragment; DerivativeHandler casts it to DisplayFragment.
   */
  NavigationListener listener;
  /**
   * Latest derivative text, written by DerivativeJsInterface or set to the error tag, and read by
   * DerivativeHandler when it builds the Expression.
   */
  String result;
  private WebView webView;
  
  public DerivativeFragment()
  {
    this.tag = getClass().getSimpleName();
    handler = new DerivativeHandler(this);
  }
  
  @Override
  public final void onAttach(Activity activity)
  {
    super.onAttach(activity);
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }
  
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.derivative_fragment, container, false);
    backButton = ((Button)view.findViewById(R.id.calculator_display_button_back));
    enterButton = ((Button)view.findViewById(R.id.calculator_display_button_swap));
    functionLabel = ((TextView)view.findViewById(R.id.derivative_fragment_function_name));
    fxRow = ((SKFDisplayRowDerivative)view.findViewById(R.id.table_display_input_text));
    dxRow = ((SKFDisplayRowDerivative)view.findViewById(R.id.derivative_fragment_dx_expression));
    fxRow.setOnClickListener(this);
    dxRow.setOnClickListener(this);
    activeRow = this.fxRow;
    activeRow.attachScrollView(null);
    attachTouchListener();
    backButton.setOnClickListener(this);
    enterButton.setOnClickListener(this);
    // One asset typeface styles both the cursor label and the function label.
    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SKFCheMed.ttf");
    cursorLayout = ((RelativeLayout)view.findViewById(R.id.calculator_table_cursor_layout));
    cursorText = ((TextView)view.findViewById(R.id.calculator_table_cursor_text));
    cursorText.setMaxLines(1);
    cursorText.setTypeface(typeface);
    cursorText.setTextColor(Color.WHITE);
    cursorText.setTextSize(24.0F);
    functionLabel.setTypeface(typeface);
    functionLabel.setText("\u208D(x) = ");
    webView = ((WebView)view.findViewById(R.id.derivative_fragment_webview));
    DerivativeJsInterface jsInterface = new DerivativeJsInterface(this, getActivity());
    // The page calls back under the name AndroidFunction, so the interface is registered and
    // JavaScript is enabled before the page loads and before enter injects
    // calculateDerivativeResult.
    webView.addJavascriptInterface(jsInterface, "AndroidFunction");
    webView.getSettings().setJavaScriptEnabled(true);
    webView.loadUrl("file:///android_asset/differentiate/derivative.html");
    return view;
  }
  
  @Override
  public final void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    if (listener != null) {
      listener.showFragment(this);
    }
  }
  
  @Override
  public final void onDestroy()
  {
    if (backButton != null)
    {
      backButton.setOnClickListener(null);
      backButton = null;
    }
    super.onDestroy();
  }
  
  @Override
  public final void onDetach()
  {
    super.onDetach();
  }
  
  @Override
  public final void onResume()
  {
    super.onResume();
    Analytics.getInstance(getActivity()).trackPage(Analytics.Page.TABLE_GRAPH);
  }
  @Override
  public final void onClick(View view)
  {
	  Logger.info(this.tag, "onClick()");
	  // Back pops the stack at once and clears the shared ready flag, which DerivativeHandler sets
	  // when it opens the calculator.
	  if (view == backButton)
	  {
		 getFragmentManager().popBackStackImmediate();
		 SKFApplication.ready = false;
	  }
	  else if (view == enterButton )
	    {
	      String derivFunction = fxRow.getText().toString();
	      Log.e(tag, "DerivativeExpression = " + derivFunction);
	      // A blank function does nothing: no message is sent, and result keeps its old value.
	      if (derivFunction != null && !"".equals(derivFunction.trim())) {
	        // a valid expression is differentiated by the web page, which reports back through the JS interface
	        String ex = SKFMath.evaluateAt(2.0D, derivFunction, "0");
	        // Evaluating at x = 2.0 acts as a check. Only an expression that does not yield the
	        // error tag is prepared, given explicit multiplication and passed to the page as a
	        // quoted argument; otherwise the page is skipped and the handler reports the error
	        // tag.
	        if (!AppPrefs.ERROR_TAG.equals(ex)) {
	          String actualeq = SKFMath.prepareExpression(derivFunction, "0");
	          actualeq = FormulaConverter.insertImplicitMultiply(actualeq);
	          webView.loadUrl("javascript:calculateDerivativeResult('" + actualeq + "')");
	        } else {
	          result = AppPrefs.ERROR_TAG;
	          handler.obtainMessage(22).sendToTarget();
	        }
	      }
	    }
	  else if (fxRow.isOwnView(view))
	    {
	      // The old row is detached before activeRow changes, and the touch listener is
	      // reinstalled so touches on the new row drive the cursor label; the dxRow branch below
	      // follows the same order.
	      activeRow.detachScrollView();
	      activeRow = fxRow;
	      activeRow.attachScrollView((ScrollView)null);
	      attachTouchListener();
	    }
	  else if (dxRow.isOwnView(view))
	    {
	      activeRow.detachScrollView();
	      activeRow = dxRow;
	      activeRow.attachScrollView((ScrollView)null);
	      attachTouchListener();
	    }
  }
  
  @Override
  public final void onDelete()
  {
    activeRow.deleteCharBeforeCursor();
  }
  
  @Override
  public final void onInsert(String text)
  {
    activeRow.insertText(text);
  }
  
  @Override
  public final void onClear()
  {
    // Clear empties both rows whichever is active, unlike insert and delete, which touch only
    // activeRow.
    fxRow.clearText();
    dxRow.clearText();
  }
  
  public final void showCursorAt(String text, float x, float y)
  {
    cursorText.setText(text);
    int width = cursorLayout.getWidth();
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)cursorLayout.getLayoutParams();
    // The left margin puts the label's right edge at the touch x: for x = 300 and a label 80 wide,
    // the left margin is 220. The top margin is the touch y.
    layoutParams.setMargins((int)x - width, (int)y, 0, 0);
    // Rule 2 is RelativeLayout.ABOVE, which keeps the label above the active row.
    layoutParams.addRule(2, this.activeRow.getId());
    cursorLayout.setLayoutParams(layoutParams);
    cursorLayout.setVisibility(View.VISIBLE);
    cursorLayout.bringToFront();
  }
  
  public final void hideCursor()
  {
    cursorLayout.setVisibility(View.GONE);
  }
  
  private void attachTouchListener()
  {
    // Called at startup and after each row switch, so the row that is active at that moment has a
    // listener on its text view.
    activeRow.getDisplayTextView().setOnTouchListener(new DerivativeTouchListener(this));
  }
}
