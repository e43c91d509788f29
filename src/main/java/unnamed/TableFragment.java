/*
 * Edits a definite-integral expression in one display row. On enter, it opens the calculator
 * fragment and hands the row text to the listener as a DefiniteIntegralFormula. On resume with an
 * empty row, it waits for layout through LayoutWaitListener, which calls setDefaultExpression to
 * insert a template. Keypad callbacks edit the row only where the row allows it, and
 * DisplayTouchListener uses showCursorAt and hideCursor to float the token under the finger.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soltador.calculator.R;
import com.soltador.calculator.SKFApplication;
import com.soltador.calculator.fragment.DisplayFragment;
import com.soltador.calculator.util.Analytics;
import com.soltador.calculator.view.SKFDisplayRowDI;

public final class TableFragment
  extends BaseFragment
  implements View.OnClickListener, ResettableFormulaListener
{
  private Button backButton;
  private RelativeLayout cursorLayout;
  private TextView cursorText;
  private Button enterButton;
  SKFDisplayRowDI inputRow;
  /**
   * Assigned inputRow in onCreateView, so the touch and layout listeners read the same row that
   * takes input.
   */
  SKFDisplayRowDI activeRow;
  /**
   * When null, enter does nothing and onActivityCreated skips showFragment; on enter it is cast to
   * DisplayFragment.
   */
  NavigationListener listener;
  /**
   * Holds the layout wait registered in onResume; a new one is added on each resume that finds the
   * row empty.
   */
  private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
  ScrollView scrollView;
  
  public TableFragment()
  {
    this.tag = getClass().getSimpleName();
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
    View view = inflater.inflate(R.layout.table_fragment, container, false);
    this.backButton = ((Button)view.findViewById(R.id.calculator_display_button_back));
    this.enterButton = ((Button)view.findViewById(R.id.calculator_display_button_swap));
    this.inputRow = ((SKFDisplayRowDI)view.findViewById(R.id.table_display_input_text));
    this.activeRow = this.inputRow;
    this.activeRow.attachScrollView(null);
    // The row is cleared on each view creation, so the check in onResume finds it empty and the
    // template is inserted again.
    this.activeRow.clearText();
    this.activeRow.getDisplayTextView().setOnTouchListener(new DisplayTouchListener(this));
    this.backButton.setOnClickListener(this);
    this.enterButton.setOnClickListener(this);
    this.scrollView = ((ScrollView)view.findViewById(R.id.table_display_scrollview));
    this.scrollView.fullScroll(View.FOCUS_DOWN);
    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SKFCheMed.ttf");
    this.cursorLayout = ((RelativeLayout)view.findViewById(R.id.calculator_table_cursor_layout));
    this.cursorText = ((TextView)view.findViewById(R.id.calculator_table_cursor_text));
    this.cursorText.setMaxLines(1);
    this.cursorText.setTypeface(typeface);
    this.cursorText.setTextColor(Color.WHITE);
    this.cursorText.setTextSize(24.0F);
    return view;
  }
  
  @Override
  public final void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    if (this.listener != null) {
      this.listener.showFragment(this);
    }
  }
  
  @Override
  public final void onDestroy()
  {
    if (this.backButton != null)
    {
      this.backButton.setOnClickListener(null);
      this.backButton = null;
    }
    super.onDestroy();
  }
  
  @Override
  public final void onDetach()
  {
    super.onDetach();
  }
  
  @Override
  public final void onPause()
  {
    super.onPause();
  }
  
  @Override
  public final void onResume()
  {
    super.onResume();
    Analytics.getInstance(getActivity()).trackPage(Analytics.Page.TABLE_GRAPH);
    // Insertion waits for a global layout pass because LayoutWaitListener needs the row's measured
    // size; a row that already has text keeps it.
    if (!this.activeRow.hasText())
    {
      // insert the template once the row has been laid out
      ViewTreeObserver observer = this.inputRow.getViewTreeObserver();
      this.layoutListener = new LayoutWaitListener(this);
      observer.addOnGlobalLayoutListener(this.layoutListener);
    }
  }
  
  @Override
  public final void onClick(View view)
  {
    if (view == this.backButton)
    {
      getFragmentManager().popBackStackImmediate();
      // Back clears the shared ready flag; enter sets it before opening the calculator.
      SKFApplication.ready = false;
    }
    else if ((view == this.enterButton) && (this.listener != null))
    {
      SKFApplication.ready = true;
      FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
      // The calculator fragment replaces this one on the back stack first; only then does the
      // formula built from the row text go to the listener.
      transaction.replace(R.id.fragment_container, ((DisplayFragment)this.listener).getCalculatorFragment());
      transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
      transaction.addToBackStack(null);
      transaction.commit();
      DefiniteIntegralFormula formula = new DefiniteIntegralFormula(this.activeRow.getText().toString());
      this.listener.showTopic(formula);
    }
  }
  
  @Override
  public final void onClear()
  {
    this.activeRow.clearText();
  }
  
  @Override
  public final void onDelete()
  {
    // Delete runs only when canDeleteBackward allows it; otherwise the key is ignored.
    if (this.activeRow.canDeleteBackward()) {
      this.activeRow.deleteCharBeforeCursor();
    }
  }
  
  @Override
  public final void onFormulasCleared()
  {
    // Removes only the argument at the cursor, and only where editing is allowed there, whereas
    // onClear empties the whole row.
    if (this.activeRow.canEditAtCursor()) {
      this.activeRow.deleteCurrentArgument();
    }
  }
  
  @Override
  public final void onInsert(String text)
  {
    if (this.activeRow.canEditAtCursor()) {
      this.activeRow.insertIntoArgument(text);
    }
    // The scroll-down is posted even when the insert was refused. It runs after the current
    // message, so the scroll view can reach the new bottom.
    if (this.scrollView != null) {
      this.scrollView.post(new TableScrollDownRunnable(this));
    }
  }
  
  public final void setDefaultExpression()
  {
    // The template holds placeholders for the function, the variable and the two limits.
    this.activeRow.insertText("\u208F(Function,x,LowLimit,UpperLimit)");
  }
  
  public final void showCursorAt(String text, float x, float y)
  {
    this.cursorText.setText(text);
    int width = this.cursorLayout.getWidth();
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.cursorLayout.getLayoutParams();
    // For x = 300 and a label 80 wide, the left margin is 220, so the label's right edge sits at
    // the touch x; rule 2, RelativeLayout.ABOVE, keeps it above the active row.
    layoutParams.setMargins((int)x - width, (int)y, 0, 0);
    layoutParams.addRule(2, this.activeRow.getId());
    this.cursorLayout.setLayoutParams(layoutParams);
    this.cursorLayout.setVisibility(View.VISIBLE);
    this.cursorLayout.bringToFront();
  }
  
  public final void hideCursor()
  {
    cursorLayout.setVisibility(View.GONE);
  }
}
