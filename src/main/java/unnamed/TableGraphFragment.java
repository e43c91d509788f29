/*
 * Screen with four colored formula rows for tables and graphs, where keypad actions edit whichever
 * row was tapped last. Row text is kept in the host MainActivity's formula map. onPause writes the
 * rows under formula1 to formula4, and onResume schedules LayoutRestoreListener to read them back
 * after layout. The back button and onDetach clear both the rows and the map. The graph button
 * opens a PagerFragment sharing the navigation listener, but only if a row has text.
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
import android.widget.TextView;

import com.soltador.calculator.MainActivity;
import com.soltador.calculator.R;
import com.soltador.calculator.util.Analytics;
import com.soltador.calculator.util.Analytics.Page;
import com.soltador.calculator.view.SKFDisplayRow;

public final class TableGraphFragment extends BaseFragment implements
        View.OnClickListener, KeypadActionListener {

    private NavigationListener listener;
    private Button backButton;
    private Button graphButton;
    private PagerFragment formulaFragment;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Parallel to rowIds: row i gets color i, so this array needs at least as many entries as
     * rows.
     */
    private int[] textColors = { R.color.dataTextGreen, R.color.dataTextBlue,
            R.color.dataTextYellow, R.color.dataTextViolet };
    private int[] rowIds = { R.id.row1, R.id.row2, R.id.row3, R.id.row4 };
    private SKFDisplayRow[] rows = new SKFDisplayRow[rowIds.length];
    /**
     * Row that receives keypad input and the touch listener; package-visible so
     * LayoutRestoreListener can read its size.
     */
    SKFDisplayRow activeRow;
    private RelativeLayout popup;
    private TextView popupText;

    public TableGraphFragment() {
        tag = getClass().getSimpleName();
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
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(tag, "onCreateView()");
        View tableGraph = inflater.inflate(R.layout.table_graph, container,
                false);
        backButton = (Button) tableGraph.findViewById(R.id.back_button);
        graphButton = (Button) tableGraph.findViewById(R.id.graph_button);

        for (int i = 0; i < rowIds.length; i++) {
            rows[i] = (SKFDisplayRow) tableGraph.findViewById(rowIds[i]);
            rows[i].setTextColor(textColors[i]);
            rows[i].setOnClickListener(this);
        }
        // The first row starts active on every new view, whichever row was active before.
        activeRow = rows[0];
        activeRow.attachScrollView(null);
        attachRowTouchListener();

        backButton.setOnClickListener(this);
        graphButton.setOnClickListener(this);

        Typeface t = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SKFCheMed.ttf");

        popup = (RelativeLayout) tableGraph.findViewById(R.id.textPopup);
        popupText = (TextView) tableGraph.findViewById(R.id.textPopupText);
        popupText.setMaxLines(1);
        popupText.setTypeface(t);
        popupText.setTextColor(Color.WHITE);
        popupText.setTextSize(22);

        return tableGraph;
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
        Analytics analytics = Analytics.getInstance(getActivity());
        analytics.trackPage(Page.TABLE_GRAPH);

        // Restoring is scheduled only while the active row is empty, so text already in the rows
        // is not overwritten. It waits for the next global layout, because LayoutRestoreListener
        // restores only when the row has a nonzero size.
        if (!activeRow.hasText()) {
            ViewTreeObserver vto = activeRow.getViewTreeObserver();
            layoutListener = new LayoutRestoreListener(this);
            vto.addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * A NullPointerException in the lookups is printed, and the rows not yet set keep their text.
     * The cursor is moved to the end of the active row either way.
     */
    public final void restoreFormulas() {
        MainActivity parent = (MainActivity) getActivity();
        try {
            rows[0].setText(parent.getFormulas().get("formula1"));
            rows[1].setText(parent.getFormulas().get("formula2"));
            rows[2].setText(parent.getFormulas().get("formula3"));
            rows[3].setText(parent.getFormulas().get("formula4"));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        activeRow.setCursorInTheEndOfRow();
    }

    @Override
    public final void onDetach() {
        // Runs before super.onDetach, while getActivity() still returns the host that
        // clearFormulas casts and uses.
        clearFormulas();
        super.onDetach();
    }

    private void clearFormulas() {
        MainActivity parent = (MainActivity) getActivity();
        parent.resetFormulas();
        rows[0].setText("");
        rows[1].setText("");
        rows[2].setText("");
        rows[3].setText("");
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Saves each row's text into the host's map so that restoreFormulas can read it back when
        // the fragment resumes.
        MainActivity parent = (MainActivity) getActivity();
        parent.getFormulas().put("formula1", rows[0].getText());
        parent.getFormulas().put("formula2", rows[1].getText());
        parent.getFormulas().put("formula3", rows[2].getText());
        parent.getFormulas().put("formula4", rows[3].getText());
    }

    @Override
    public final void onDestroy() {
        if (backButton != null) {
            backButton.setOnClickListener(null);
            backButton = null;
        }
        super.onDestroy();

    }

    public final void setListener(NavigationListener listener) {
        this.listener = listener;
        if (formulaFragment != null) {
            formulaFragment.navigator = listener;
        }
    }

    @Override
    public final void onClick(View v) {
        Logger.info(tag, "onClick()");

        if (v == backButton) {
            clearFormulas();
            // Clearing before the pop means the onPause that follows saves empty rows.
            getFragmentManager().popBackStackImmediate();
        } else if (v == graphButton) {
            if (listener != null) {
                NavigationListener listener = this.listener;
                // A new pager is created on each tap and kept in formulaFragment, so a later
                // setListener reaches it.
                PagerFragment fragment = new PagerFragment();
                fragment.navigator = listener;
                formulaFragment = fragment;
                // The pager opens only when at least one row has text; with all four rows empty,
                // the tap does nothing.
                if (!"".equals(rows[0].getText()) ||
                        !"".equals(rows[1].getText()) ||
                        !"".equals(rows[2].getText()) ||
                        !"".equals(rows[3].getText())) {
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.fragment_container, formulaFragment);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    ft.addToBackStack(null);
                    ft.commit();
                }
            }
        } else {
            // A tapped row becomes the active one: the old row releases its scroll view, the new
            // one attaches it, and the touch listener moves to its text view.
            for (SKFDisplayRow r : rows) {
                if (r.isOwnView(v)) {
                    activeRow.detachScrollView();
                    activeRow = r;
                    activeRow.attachScrollView(null);
                    attachRowTouchListener();
                }
            }
        }
    }

    @Override
    public final void onDelete() {
        activeRow.deleteCharBeforeCursor();
    }

    @Override
    public final void onInsert(String keyCode) {
        activeRow.insertText(keyCode);
    }

    @Override
    public final void onClear() {
        activeRow.clearText();
    }

    /**
     * Places the popup above the active row, with its top margin at y and its right edge near x.
     * The width is the one from the last layout, measured before the new text; for example, a 120
     * px wide popup at x = 300 gets a left margin of 180.
     */
    public final void showPopup(String text, float x, float y) {
        popupText.setText(text);
        int textWidth = popup.getWidth();
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) popup.getLayoutParams();
        p.setMargins((int) x - textWidth, (int)y, 0, 0);
        p.addRule(RelativeLayout.ABOVE, activeRow.getId());
        popup.setLayoutParams(p);
        popup.setVisibility(View.VISIBLE);
        popup.bringToFront();
    }

    public final void hidePopup() {
        // GONE also removes the popup from layout, unlike INVISIBLE.
        popup.setVisibility(View.GONE);
    }

    private void attachRowTouchListener() {
        // Called on each row switch, with a new TableGraphRowTouchListener bound to this fragment.
        activeRow.getDisplayTextView().setOnTouchListener(new TableGraphRowTouchListener(this));
    }
}
