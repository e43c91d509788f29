/*
 * Opens a tapped category: the FormulaGroup at the tapped position hands its formulas to a new
 * FormulaItemListFragment, which replaces the content of fragment_container with a fade.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.soltador.calculator.R;

final class CategoryClickListener
    implements AdapterView.OnItemClickListener
{
    final CategoryListFragment fragment;

    CategoryClickListener(CategoryListFragment categoryListFragment)
    {
    	super();
        fragment = categoryListFragment;
    }

    public final void onItemClick(AdapterView adapterView, View view, int i, long l)
    {
    	FormulaItemListFragment listFragment = FormulaItemListFragment.newInstance(fragment.listener, ((FormulaGroup)fragment.items.get(i)).formulas);
        android.support.v4.app.FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, listFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // The back stack entry is what lets the back button in FormulaItemListFragment return to
        // this category list.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
