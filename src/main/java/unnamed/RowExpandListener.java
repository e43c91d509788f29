/*
 * Toggles one formula row's info box on click, keeping the item's needShowInfoBox flag matched to
 * what it shows.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

final class RowExpandListener implements View.OnClickListener {
    final FormulaRowAdapter adapter;
    final private RelativeLayout layout;
    final private Formula item;

    RowExpandListener(FormulaRowAdapter adapter, RelativeLayout layout, Formula item) {
        this.adapter = adapter;
        this.layout = layout;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The branch follows the layout's current visibility, not the flag. A layout that is
        // VISIBLE or INVISIBLE is treated as open and gets hidden with GONE.
        if(layout.getVisibility() == View.GONE) {
            item.needShowInfoBox = true;
            layout.setVisibility(View.VISIBLE);
            // Only one info box stays open at a time
            if(adapter.items != null) {
                for(Object o : adapter.items) {
                    if(o != item) {
                        ((Formula)o).needShowInfoBox = false;
                    }
                }
            }
            // Rebinding is needed only on open, because the other items' flags were just cleared.
            adapter.notifyDataSetChanged();
        } else {
            item.needShowInfoBox = false;
            layout.setVisibility(View.GONE);
        }
    }
}
