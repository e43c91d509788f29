/*
 * Shows the host activity's history list with a custom adapter, and a back button that pops the
 * fragment back stack. onCreateView loads the typeface, gets the list from MainActivity and binds
 * it to the ListView. It also installs HistoryItemClickListener, which reads this fragment's
 * history and listener fields to open a tapped entry. onResume scrolls back to the top and records
 * a page view, and onDestroy unhooks the back button.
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

import com.soltador.calculator.MainActivity;
import com.soltador.calculator.R;
import com.soltador.calculator.util.Analytics;

import java.util.List;

public final class HistoryFragment extends BaseFragment
		implements View.OnClickListener
{
	List history;
	NavigationListener listener;
    
	private ListView historyList;
    private Button backButton;

    Typeface typeface;
    
    public HistoryFragment()
    {
        // tag becomes the simple class name, so every instance carries "HistoryFragment".
        tag = getClass().getSimpleName();
    }

    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }

    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        // Created once per fragment instance. HistoryEntryAdapter reads this field, so it must be set
        // before the adapter is built.
        if (typeface == null)
        {
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SKFCheMed.ttf");
        }
        View view = layoutInflater.inflate(R.layout.history, viewGroup, false);
        backButton = (Button)view.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        historyList = (ListView)view.findViewById(R.id.historyList);
        // The cast requires the host to be MainActivity; any other activity throws
        // ClassCastException here. The same list reference goes into history and into the adapter,
        // so the click listener indexes the list the adapter was given.
        history = ((MainActivity)getActivity()).getHistoryItems();
        historyList.setAdapter(new HistoryEntryAdapter(this, getActivity(), history));
        historyList.setOnItemClickListener(new HistoryItemClickListener(this));
        return view;
    }

    public final void onResume()
    {
        super.onResume();
        // Runs on every resume, so coming back from another screen always moves the selection to
        // the first row.
        historyList.setSelectionAfterHeaderView();
        Analytics.getInstance(getActivity()).trackPage(Analytics.Page.TABLE_HISTORY);
    }

    public final void onDetach()
    {
        super.onDetach();
    }

    public final void onDestroy()
    {
        // The null check covers a destroy in which onCreateView never assigned the button.
        if (backButton != null)
        {
            backButton.setOnClickListener(null);
            backButton = null;
        }
        super.onDestroy();
    }

    public final void onClick(View view)
    {
        // Identity comparison against the stored button; clicks from any other view are ignored.
        if (view == backButton)
        {
            getFragmentManager().popBackStackImmediate();
        }
    }

}
