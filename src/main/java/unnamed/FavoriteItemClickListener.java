/*
 * Handles taps on the recent formula list. The tap goes ahead only when a listener is set, the
 * position falls within selectedFormulas and the adapter's collapseAll returns false. The tapped
 * formula's use is then recorded, and the formula is passed to the listener's onFormulaSelected.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class FavoriteItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final RecentFormulasFragment owner;
	private final FormulaRowAdapter adapter;

	FavoriteItemClickListener(RecentFormulasFragment fragment,
			FormulaRowAdapter rowAdapter) {
		owner = fragment;
		adapter = rowAdapter;
	}

	@Override
	public final void onItemClick(AdapterView parent, View clickedView,
			int position, long id) {
		// Bring up the display for the corresponding formula
		if (owner.listener != null
				&& position < owner.selectedFormulas.size()
				&& !adapter.collapseAll()) {
			owner.recordUsage(owner.selectedFormulas.get(position));
			owner.listener
					.onFormulaSelected(owner.selectedFormulas.get(position));

		}

	}

}
