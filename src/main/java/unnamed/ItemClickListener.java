/*
 * Handles taps in ItemListFragment's list by replacing the fragment container with the next level
 * for the tapped SubCategory. It adds each step to the back stack so the user can return.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.soltador.calculator.R;

import java.util.List;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final ItemListFragment owner;

	ItemClickListener(final ItemListFragment subCategoryListFragment) {
		this.owner = subCategoryListFragment;
	}

	@Override
	public final void onItemClick(final AdapterView adapterView,
			final View view, final int n, final long l) {
		final FragmentTransaction beginTransaction = owner.getActivity().getSupportFragmentManager().beginTransaction();
		final List subSubCategories = ((SubCategory) owner.items.get(n)).groups;
		// a single group with the same name as its category opens its formulas directly
		if (subSubCategories.size() == 1 && ((SubCategory) owner.items.get(n)).name.equals(((FormulaGroup) subSubCategories.get(0)).name)) {
			// Example: a category named Pressure whose only group is also named Pressure skips a
			// one-row group list and goes straight to that group's formulas.
			beginTransaction.replace(R.id.fragment_container, FormulaItemListFragment.newInstance(owner.navigator, ((FormulaGroup) subSubCategories.get(0)).formulas));
		} else {
			// Every other case goes here, including several groups or an empty group list; the
			// groups are listed in a CategoryListFragment.
			beginTransaction.replace(R.id.fragment_container, CategoryListFragment.newInstance(owner.navigator, subSubCategories));
		}
		beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// Adding the transaction to the back stack means popping the stack removes the new
		// fragment and brings this list back.
		beginTransaction.addToBackStack(null);
		beginTransaction.commit();
	}
}
