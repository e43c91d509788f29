/*
 * Lists the formulas of one group for selection and favouriting. Before the adapter is built,
 * onCreateView looks each formula up in the favourites database and sets its favorited flag.
 * onFavoriteAdded and onFavoriteRemoved keep the favourites table and the recent-use records in
 * step.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.soltador.calculator.R;

import java.util.Iterator;
import java.util.List;

public final class FormulaItemListFragment extends BaseDatabaseFragment implements View.OnClickListener
{
    /**
     * Receives the selected formula through FormulaItemClickListener; when null, taps select
     * nothing.
     */
    NavigationListener listener;
    /**
     * The very list passed to newInstance, so flags set on its Formula objects are seen by every
     * other holder of that list.
     */
    List items;

    private Button backButton;
    private Button menuButton;

    public FormulaItemListFragment()
    {
        super();
        tag = getClass().getSimpleName();
    }

    public static FormulaItemListFragment newInstance(NavigationListener formulaSelectedListener, List list)
    {
    	FormulaItemListFragment fragment = new FormulaItemListFragment();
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
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.list);

        // If either is null the lookup is skipped and formulas keep whatever favorited value they
        // already had.
        FavoriteDatabase db = favoriteDb;
        List<Formula> list = items;
        
        if (db != null && list != null)
        {
            // flag the formulas that are already stored as favorites
            FavoriteDatabase _favoriteDb = favoriteDb;
        	String name = null;
     		String formula = null;
     		String categoryName = null;
     		String subcategoryName = null;
     		String subcategorySecond = null;
     		Cursor cursor = null;
     		
     		Iterator it = list.iterator();
     		while(it.hasNext()) {
     			Formula findFormula = (Formula) it.next();
     			
     			// Null entries are skipped here but still reach the adapter.
     			if(findFormula != null) {
     				// The database is opened lazily at the first non-null formula; if it still
     				// stays null, no flags change.
     				if(_favoriteDb.database == null) {
     					_favoriteDb.open();
     				}
     				
     				if(_favoriteDb.database != null) {
		     			name = findFormula.name;
		     			formula = findFormula.formula;
		     			categoryName = findFormula.category;
		     			subcategoryName = findFormula.subCategory;
		     			subcategorySecond = findFormula.getSubCategorySecond();
		     			
		     			// The five bound values go in this order: name, formula text, category,
		     			// subcategory, second subcategory; it must match the placeholders in
		     			// FavoriteSql.selectByKeySql.
		     			cursor = _favoriteDb.database.rawQuery(FavoriteSql.selectByKeySql, 
		     								new String[] {name, formula, categoryName, subcategoryName, subcategorySecond});
		     			
		     			// The flag is cleared explicitly on no match, so a true left from an
		     			// earlier showing is overwritten.
		     			if(cursor.getCount()> 0) {
		     				findFormula.favorited = true;
		     			}					
		     			else {
		     				findFormula.favorited = false;
		     			}
		     			
		     			// Closed each iteration so at most one cursor is open at a time.
		     			cursor.close();
     				}
     			}
     		}
        }

        // Built after the flag pass so the first rows drawn show the stored favourite state.
        FormulaRowAdapter adapter = new FormulaRowAdapter(getActivity(), items, this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new FormulaItemClickListener(this, adapter));

        backButton = (Button) view.findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        menuButton = (Button) view.findViewById(R.id.menu_button);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onDestroy()
    {
        if (items != null)
        {
            // These Formula objects come from the list passed to newInstance, so needShowInfoBox
            // is cleared on each of them rather than carried into the next fragment built from
            // that list.
            Iterator iterator = items.iterator();
            do
            {
                if (!iterator.hasNext())
                    break;
                Formula formula = (Formula)iterator.next();
                formula.needShowInfoBox = false;
            } while (true);
        }
        if (backButton != null)
        {
            backButton.setOnClickListener(null);
            backButton = null;
        }
        if (menuButton != null)
        {
            menuButton.setOnClickListener(null);
            menuButton = null;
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
        if (v == backButton)
        {
            getFragmentManager().popBackStackImmediate();
        }
        else if (v == menuButton)
        {
            // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry named "Menu" is
            // popped as well as everything above it.
            getFragmentManager().popBackStack("Menu", 1);
        }
    }

    @Override
    public void onFavoriteRemoved(Formula formula)
    {
        // The two stores are updated independently; either may be absent, and a null formula
        // changes nothing.
        if (favoriteDb != null && formula != null)
        {
            favoriteDb.deleteFavorite(formula);
        }
        if (recentDb != null && formula != null)
        {
            recentDb.markUnfavorited(formula);
        }
    }

    @Override
    public void onFavoriteAdded(Formula formula)
    {
        if (favoriteDb != null && formula != null)
        {
            favoriteDb.insertFavorite(formula);
        }
        if (recentDb != null && formula != null)
        {
            recentDb.markFavorited(formula);
        }
    }
}
