/*
 * Routes taps on the browser's main list. Category rows open an ItemListFragment over that
 * category's subcategories; the rows after them open FormulaListFragment or
 * RecentFormulasFragment. Each branch passes the same callback on and replaces fragment_container
 * with a fade.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.soltador.calculator.R;

final class TableItemClickListener implements AdapterView.OnItemClickListener
{
    final FormulaBrowserFragment fragment;

    TableItemClickListener(FormulaBrowserFragment browserFragment)
    {
    	super();
        fragment = browserFragment;
    }

    public final void onItemClick(AdapterView adapterView, View view, int i, long l)
    {
        // rows after the categories are the two extra tab entries
        if (i < fragment.categories.size())
        {
            // Example: with 4 categories, positions 0 to 3 open subcategory lists, position 4
            // opens FormulaListFragment, and any position from 5 up falls to the last branch and
            // opens RecentFormulasFragment.
            ItemListFragment listFragment = ItemListFragment.newInstance(fragment.callback, ((Category)fragment.categories.get(i)).subCategories);
            android.support.v4.app.FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, listFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // The back stack entry is what lets a back press return to this list.
            transaction.addToBackStack(null);
            transaction.commit();
        } 
        else if (i == fragment.categories.size())
        {
        	android.support.v4.app.FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
        	transaction.replace(R.id.fragment_container, FormulaListFragment.newInstance(fragment.callback));
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.addToBackStack(null);
            transaction.commit();
        } 
        else
        {
        	android.support.v4.app.FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
        	transaction.replace(R.id.fragment_container, RecentFormulasFragment.newInstance(fragment.callback));
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
