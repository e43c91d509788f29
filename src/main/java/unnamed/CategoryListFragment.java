/*
 * Shows a list of formula groups and lets the user drill into one. newInstance stores the listener
 * and group list straight on the instance. onCreateView loads the typeface, binds a
 * CategoryAdapter and a CategoryClickListener, wires the back button and hides the menu button.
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

import java.util.List;

public final class CategoryListFragment extends BaseFragment implements View.OnClickListener 
{
    /**
     * Package-visible because CategoryAdapter reads row names from it and CategoryClickListener
     * reads the tapped group from it.
     */
    List items;
    /**
     * Passed on unchanged to each FormulaItemListFragment opened from this list.
     */
    NavigationListener listener;

    private Button backButton;
    private Button sideButton;

    Typeface typeface;

    public CategoryListFragment() 
    {
        super();
        tag = getClass().getSimpleName();
    }

    public static CategoryListFragment newInstance(NavigationListener formulaSelectedListener, List list) 
    {
    	CategoryListFragment fragment = new CategoryListFragment();
        fragment.listener = formulaSelectedListener;
        fragment.items = list;
        
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) 
    {
        super.onCreate(bundle);

    }

    @Override
    public void onAttach(Activity activity) 
    {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        // Loaded only on the first view creation; later recreations reuse the font already held,
        // and the adapter below needs it set first.
        if (typeface == null) 
        {
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SKFCheMed.ttf");
        }

        View layout = inflater.inflate(R.layout.fragment_list2, container, false);

        ListView listView = (ListView) layout.findViewById(R.id.list);

        CategoryAdapter adapter = new CategoryAdapter(this, getActivity(), items);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new CategoryClickListener(this));

        backButton = (Button) layout.findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        sideButton = (Button) layout.findViewById(R.id.menu_button);
        // INVISIBLE rather than GONE hides the menu button but keeps its space in the layout.
        sideButton.setVisibility(View.INVISIBLE);

        return layout;
    }

    @Override
    public void onDetach() 
    {
        super.onDetach();
    }

    @Override
    public void onDestroy() 
    {
        if (backButton != null) 
        {
            // Clearing the listener drops the button's reference back to this fragment.
            backButton.setOnClickListener(null);
            backButton = null;
        }

        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) 
    {
        // The back button is the only view registered with this listener here, so other views are
        // ignored.
        if (v == backButton) 
        {
            getFragmentManager().popBackStackImmediate();
        }
    }
}
