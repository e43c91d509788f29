/*
 * Menu screen that lists the calculator's tools and owns one instance of each tool fragment.
 * createFragments builds the children, and setListener pushes the navigation listener into each of
 * them, because the constructor builds them while the listener is still null. The list's rows come
 * from MenuAdapter, and taps go to MenuItemClickListener, which swaps the chosen child into the
 * shared container. The close button pops the back stack and sets SKFApplication.ready back to
 * true, undoing what a menu choice sets.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.soltador.calculator.R;
import com.soltador.calculator.SKFApplication;
import com.soltador.calculator.util.Analytics;
import com.soltador.calculator.util.Analytics.Page;

import java.util.ArrayList;

public final class MenuFragment extends BaseFragment implements View.OnClickListener {
    private NavigationListener listener;
    private View rootView;
    ConstantsFragment constantsFragment;
    HistoryFragment historyFragment;
    EquationSolverFragment equationSolverFragment;
    public FormulaBrowserFragment formulaBrowser;
    /**
     * Loaded once from assets in onCreateView and read by MenuAdapter for every new row.
     */
    Typeface typeface;
    TableFragment tableFragment;
    TableGraphFragment tableGraphFragment;
    private Button backButton;
    private Button closeButton;
    DerivativeFragment derivativeFragment;

    public MenuFragment() {
        tag = getClass().getSimpleName();
        createFragments();
    }

    /**
     * Replaces every child fragment with a new instance and gives each the current listener.
     * ConstantsFragment also gets an empty constants list, and FormulaBrowserFragment gets the
     * categories from the FormulaRepository singleton. MenuItemClickListener calls this again when
     * a child is missing.
     */
    final void createFragments() {
        HistoryFragment hist = new HistoryFragment();
        hist.listener = listener;
        historyFragment = hist;

        ConstantsFragment constantsFrag = new ConstantsFragment();
        constantsFrag.listener = listener;
        constantsFrag.constants = new ArrayList();
        constantsFragment = constantsFrag;

        TableFragment frag = new TableFragment();
        frag.listener = listener;
        tableFragment = frag;

        DerivativeFragment derivativeFrag = new DerivativeFragment();
        derivativeFrag.listener = listener;
        derivativeFragment = derivativeFrag;

        EquationSolverFragment solver = new EquationSolverFragment();
        solver.listener = listener;
        equationSolverFragment = solver;

        FormulaBrowserFragment formulaList = new FormulaBrowserFragment();
        formulaList.callback = listener;
        formulaList.categories = FormulaRepository.getInstance().formulas;
        formulaBrowser = formulaList;

        TableGraphFragment tableGraph = new TableGraphFragment();
        tableGraph.setListener(listener);
        tableGraphFragment = tableGraph;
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
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The field outlives view recreation, so the font asset is read only for the first view.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(this.getActivity().getAssets(),"fonts/SKFCheMed.ttf");
        }

        rootView = inflater.inflate(R.layout.menu, container, false);
        ListView list = (ListView) rootView.findViewById(R.id.listContent);
        list.setAdapter(new MenuAdapter(this, this.getActivity(), getResources().getStringArray(R.array.menu_items)));
        list.setOnItemClickListener(new MenuItemClickListener(this));

        closeButton = (Button) rootView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);

        backButton = (Button) rootView.findViewById(R.id.back_button);
        // The back button is hidden and given no listener here; only the close button leaves the
        // menu.
        backButton.setVisibility(View.INVISIBLE);
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tells the host the menu is showing; skipped when setListener has not run yet.
        if (listener != null) {
            listener.showFragment(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Analytics analytics = Analytics.getInstance(getActivity());
        analytics.trackPage(Page.TABLE);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onDestroy() {
        rootView = null;

        if (backButton != null) {
            backButton.setOnClickListener(null);
            backButton = null;
        }

        super.onDestroy();
    }

    /**
     * Stores the listener and copies it to each child that exists, so that children created
     * earlier, including those built in the constructor, report to the same host.
     * TableGraphFragment takes it through its own setListener, which also passes it on to its
     * pager.
     */
    public final void setListener(NavigationListener listener) {
        try {
            this.listener = listener;
            if (tableGraphFragment != null) {
                tableGraphFragment.setListener(listener);
            }
            if (tableFragment != null) {
                tableFragment.listener = listener;
            }

            if (derivativeFragment != null) {
                derivativeFragment.listener = listener;
            }

            if (historyFragment != null) {
                historyFragment.listener = this.listener;
            }

            if (formulaBrowser != null) {
                formulaBrowser.callback = this.listener;
            }

            if (constantsFragment != null) {
                constantsFragment.listener = this.listener;
            }

            if (equationSolverFragment != null) {
                equationSolverFragment.listener = this.listener;
            }

        } catch (ClassCastException e) {
            Logger.error(tag, listener.toString() + " must implement CalculationListener");
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == closeButton) {
            // Pops synchronously, so the previous screen is back before ready is set.
            getFragmentManager().popBackStackImmediate();
            SKFApplication.ready = true;
        }
    }
}
