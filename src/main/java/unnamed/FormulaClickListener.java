package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class FormulaClickListener implements AdapterView.OnItemClickListener {
	
	private final FormulaListFragment fragment;
	
	private final FormulaRowAdapter adapter;
	
	FormulaClickListener(FormulaListFragment parentIn, FormulaRowAdapter adapterIn) {
		super();
		fragment = parentIn;
		
		adapter = adapterIn;
	}

	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {

		// Clicks are ignored without a listener or for positions beyond the list.
		if (fragment.listener != null && position < fragment.formulas.size()) {
		
			//collapse detail view for formula if visible;
			// if yes, do not open alt fragment this time
			if (adapter.collapseAll()) {
				// Do nothing
			} else { // record usage and notify the listener

				// Usage is recorded before the listener is notified.
				fragment.recordUsage((Formula) fragment.formulas
						.get(position));

				fragment.listener
						.onFormulaSelected((Formula) fragment.formulas
								.get(position));
				

				
			}

		}
	}
}
