package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soltador.calculator.MainActivity;
import com.soltador.calculator.R;
import com.soltador.calculator.util.Analytics;
import com.soltador.calculator.util.Analytics.Page;
import com.soltador.calculator.view.SKFDisplayRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment containing the calculator display rows.
 */
public final class CalculatorFragment extends BaseFragment implements
        KeypadActionListener {
    /**
     * The scrollview of the display rows.
     */
    ScrollView scrollView;
    /**
     * Object that owns this frag and implements navigation actions.
     */
    NavigationListener listener;
    /**
     * Root container object all UI for this screen is contained in.
     */
    private View rootView;
    /**
     * The container of the display rows.
     */
    private RelativeLayout rowContainer;
    /**
     * The container of the popup menu for the display rows.
     */
    private RelativeLayout inputRow;
    /**
     * The text display for the popup menu row.
     */
    private TextView displayLabel;
    /**
     * Context menu displayed on long click of text rows.
     */
    ContextMenuPopup rowMenu;
    /**
     * List of the display rows.
     */
    List rows;
    /**
     * The last converter result row.
     */
    public SKFDisplayRow lastRow;
    /**
     * The currently active row.
     */
    public SKFDisplayRow currentRow;
    /**
     * The text of the current row.
     */
    public String lastText;
    /**
     * The bold font typeface needed to display the text in fonts/SKFCheBol.ttf
     */
    private Typeface boldFont;
    /**
     * The medium font typeface needed to display the text in
     * fonts/SKFCheMed.ttf
     */
    private Typeface mediumFont;

    /**
     * Default constructor
     */
    public CalculatorFragment() {
        // used to tag log statements
        tag = getClass().getSimpleName();
        // initialize the list of display rows.
        rows = new ArrayList();
    }

    /**
     * Create and return a fragment instance.
     *
     * @param activityListener Activity that is using this fragment
     */
    public static CalculatorFragment newInstance(NavigationListener activityListener) {
        CalculatorFragment fragment = new CalculatorFragment();
        fragment.setListener(activityListener);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // initialize the fonts from the asset dir.
        if (boldFont == null) {
            // Fonts are loaded once per instance. Both are set together, so only boldFont is
            // checked.
            boldFont = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/SKFCheBol.ttf");
            mediumFont = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/SKFCheMed.ttf");
        }

        // Inflate, or get, the fragment's root layout.
        if (rootView == null) {
            // The root view is inflated once and reused when the view is created again.
            // onDestroyView detaches it from its old parent so it can be returned here.
            rootView = inflater.inflate(
                    R.layout.fragment_calculator, container, false);
            // initialize the popup menu.
            inputRow = (RelativeLayout) rootView
                    .findViewById(R.id.display_row_popup);
            displayLabel = (TextView) rootView
                    .findViewById(R.id.display_row_label);
            displayLabel.setMaxLines(1);
            displayLabel.setTypeface(mediumFont);
            displayLabel.setTextColor(Color.WHITE);
            displayLabel.setTextSize(22);
            // initialize the container of all the rows.
            rowContainer = (RelativeLayout) rootView
                    .findViewById(R.id.display_rows_container);
            // initialize the scrollview for the rows, before the active row is attached to it.
            scrollView = (ScrollView) rootView
                    .findViewById(R.id.display_scrollview);
            // append 2 rows, initially
            SKFDisplayRow row = addRow(null);
            // The first row has no parent and gets the popup row's id plus 1. The second row is
            // anchored below it and becomes the active row.
            setActiveRow(addRow(row));
            // scroll to bottom :
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (listener != null) {
            listener.showFragment(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Analytics.getInstance(getActivity()).trackPage(
                Page.CALCULATOR);
        if (scrollView != null) {
            // Posted so the scroll to the bottom runs after the pending layout on resume.
            scrollView.post(new ScrollDownRunnable(this));
        }
    }

    @Override
    public final void onDestroyView() {
        ((ViewGroup) rootView.getParent()).removeView(rootView);
        // The retained root view was just removed from its parent, so a later onCreateView can
        // hand it to a new container.
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onDestroy() {
        // Dropping the reference makes any later onCreateView inflate a fresh layout.
        rootView = null;
        super.onDestroy();
    }

    /**
     * Save a reference to the Activity that is using this fragment.
     */
    public final void setListener(NavigationListener newListener) {
        try {
            listener = newListener;
        } catch (ClassCastException e) {
            Logger.error(tag, newListener.toString() + " must implement CalculationListener");
        }
    }

    /**
     * Insert a character into current row.
     */
    @Override
    public final void onInsert(String value) {
        // Requires an active row, which onCreateView always sets. The match state is read before
        // the insert, so the history is hidden according to the state before the new text.
        SKFDisplayRow row = currentRow;
        // flag that indicates whether to hide the history listview.
        boolean hideHistory = row.hasActiveMatch();
        // insert text.
        row.insertText(value);
        if (hideHistory) {
            ((MainActivity) getActivity()).hideHistory();
        }
        if (scrollView != null) {
            // scroll to bottom when element is added
            scrollView.post(new ScrollDownTask(this));
        }
    }

    /**
     * Replace the text of the current row.
     *
     * @param value Text to put into the row
     */
    public final void replaceExpression(String value) {
        // remove all the values from the row to replace.
        currentRow.clearText();
        // add all the characters of the row to replace.
        currentRow.insertText(value);
    }

    /**
     * Update the converter expression and converter expression last rows.
     *
     * @param convertedExpression The expression string to type in the converter
     *                            expression row.
     * @param convertedToString   The value returned when checking if the given
     *                            expression is valid.
     */
    public final void updateConverterRows(String convertedExpression,
                                          String convertedToString) {
        // we need to clear out both the converter expression and converter
        // result.
        // get the total number of rows.
        int length = rowContainer.getChildCount();
        // the third-last row is the converter expression, the second-last is
        // the converter result. The popup row, first after a reset, is no row.
        if (length >= 3 && rowContainer.getChildAt(length - 3) instanceof SKFDisplayRow) {
            // get the converter expression row.
            SKFDisplayRow convererExpressionRow = (SKFDisplayRow) rowContainer.getChildAt(length - 3);
            // These indexes assume the container ends with the expression row, the result row and
            // the empty active row, as appendConverterRow leaves it.
            Logger.debug(tag, "convererExpressionRow.getText = "
                    + convererExpressionRow.getText()
                    + " || convererExpressionRow.isConverterExpression() = "
                    + convererExpressionRow.isConverterExpression());
            // get the converter result row.
            SKFDisplayRow convertedToRow = (SKFDisplayRow) rowContainer.getChildAt(length - 2);
            // if there is already an existing converter expression in the
            // converter expression
            // row, then we update both the converter expression and
            // convertedTo rows.
            if (convererExpressionRow.isConverterExpression()) {
                // An existing converter pair is updated in place, so repeated conversions do not
                // add rows.
                convererExpressionRow.clearText();
                convererExpressionRow.insertText(convertedExpression);
                convertedToRow.clearText();
                convertedToRow.insertText(convertedToString);
            } else {
                // extract the text from the current row and put it into the
                // converter expression
                // row.
                replaceExpression(convertedExpression);
                // The active row becomes the expression row. appendConverterRow then adds the
                // result row and a fresh empty row below it.
                currentRow.setConverterExpression(true);
                // append the converter result row.
                appendConverterRow(convertedToString);
            }
        }
    }

    /**
     * Append the converter result row.
     *
     * @param result The converted value to display; an empty row is appended
     *               after it.
     */
    public final void appendConverterRow(String result) {
        // results containing both ',' and ')' are shown as an error.
        if (result.contains(",") && result.contains(")")) {
            result = AppPrefs.ERROR_TAG;
        }
        SKFDisplayRow convertedToRow;
        // An empty active row following an earlier result is removed, and the new result is
        // anchored under that earlier result instead.
        if (!currentRow.hasText() && lastRow != null) {
            // remove the empty row.
            rowContainer.removeView(currentRow);
            convertedToRow = lastRow;
        } else {
            convertedToRow = currentRow;
            // Keeps the text of the row the result is attached below.
            lastText = currentRow.getText();
        }
        // the converter result row.
        convertedToRow = addRow(convertedToRow);
        // Result rows get type 2. onClear only clears text in place when the active row is type 1.
        convertedToRow.setType(2);
        convertedToRow.setOnLongClickListener(new RowMenuLongClickListener(this));
        // Remembered so the next conversion can drop an empty input row and anchor under this
        // result.
        lastRow = convertedToRow;
        lastRow.insertText(result);
        // append an empty row.
        SKFDisplayRow row = addRow(lastRow);
        setActiveRow(row);
    }

    /**
     * Resets the screen to the initial state, with two screen lines of blank -
     * one result row, one input row. Sets the current row to the second one
     * (ie. the input row).
     */
    private void reset() {
        // currentRow is nulled before setActiveRow, so the rows being discarded keep their
        // listeners. The popup row is re-added because hidePopup may have removed it.
        rows.clear();
        currentRow = null;
        lastRow = null;
        lastText = "";
        rowContainer.removeAllViews();
        rowContainer.addView(inputRow);
        SKFDisplayRow nextRow = addRow(null);
        setActiveRow(addRow(nextRow));
    }

    /**
     * Clear the current row, or reset the screen.
     */
    @Override
    public final void onClear() {
        // A type 1 row with text is only cleared. An empty type 1 row, or any other type, resets
        // the whole screen.
        if (1 == currentRow.getType()) {
            if (currentRow.hasText()) {
                currentRow.clearText();
            } else {
                // reset the screen.
                reset();
            }
        } else {
            // reset the screen.
            reset();
        }
    }

    /**
     * Remove last char from current row.
     */
    @Override
    public final void onDelete() {
        // Requires an active row.
        currentRow.deleteCharBeforeCursor();
    }

    /**
     * Append a row.
     *
     * @param parentRow The row that the new row will be anchored below. If null
     *                  then the row is not anchored.
     */
    public final SKFDisplayRow addRow(SKFDisplayRow parentRow) {
        // create a new row, add it to the container.
        SKFDisplayRow newRow = new SKFDisplayRow(this.getActivity());
        // Adding the row first gives it RelativeLayout params from the container, which the
        // anchoring below casts and extends.
        rowContainer.addView(newRow);
        // determine the id of the next row.
        int rowId = inputRow.getId() + 1;
        // Ids run on from the popup row's id. With popup id N, the unanchored row is N+1 and each
        // anchored row is its parent's id plus 1. reset therefore restarts numbering at N+1.
        if (parentRow != null) {
            // get the id of the parent row, add 1 to it to get the id of the
            // new row.
            rowId = parentRow.getId() + 1;
            // get the params of the next row, then add a rule to it, anchoring
            // it
            // below the parent row.
            RelativeLayout.LayoutParams newRowParams = (RelativeLayout.LayoutParams) newRow
                    .getLayoutParams();
            newRowParams
                    .addRule(RelativeLayout.BELOW, parentRow.getId());
            newRow.setLayoutParams(newRowParams);
        }
        newRow.setId(rowId);
        rows.add(newRow);
        rowContainer.requestLayout();
        return newRow;
    }

    /**
     * Make a row the active row that text will be appended to.
     */
    public final void setActiveRow(SKFDisplayRow row) {
        // Only the active row keeps the popup touch handling and the scroll view. The previous row
        // switches to a no-op touch listener and the expression menu.
        if (currentRow != null) {
            currentRow.setOnTouchListener(new NoOpTouchListener(this));
            currentRow.setOnLongClickListener(new ExpressionLongClickListener(this));
            currentRow.detachScrollView();
        }
        row.setOnTouchListener(new RowTouchListener(this, row));
        // set the long click listener of the active row.
        row.setOnLongClickListener(new ResultLongClickListener(this));
        // attach the scroll view.
        row.attachScrollView(scrollView);
        currentRow = row;
    }

    /**
     * Show the popup row with the given text and position.
     */
    public final void showPopup(String text, float x, float y) {
        // Removing then re-adding makes the popup the last child whether or not it was attached.
        rowContainer.removeView(inputRow);
        rowContainer.addView(inputRow);
        displayLabel.setText(text);
        // Get the width of the popup row
        int parentWidth = inputRow.getWidth();
        // set the margins & position the popup row
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputRow
                .getLayoutParams();
        // The left margin is x minus the popup width, so its right edge sits at x. For x 400 and
        // width 150 the margin is 250. Before the first layout the width is 0.
        params.setMargins((int) x - parentWidth, (int) y, 0, 0);
        // place the input row above the current row.
        params.addRule(RelativeLayout.ABOVE, currentRow.getId());
        inputRow.setLayoutParams(params);
        // show the popup row.
        inputRow.setVisibility(View.VISIBLE);
        // Keeps the popup drawn above the display rows.
        inputRow.bringToFront();
    }

    /**
     * Hide the popup row.
     */
    public final void hidePopup() {
        inputRow.setVisibility(View.GONE);
        // Detaching the popup row also keeps it out of the child count that updateConverterRows
        // indexes from.
        rowContainer.removeView(inputRow);
    }
}
