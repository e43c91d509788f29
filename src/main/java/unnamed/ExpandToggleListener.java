/*
 * Opens or closes one formula row's info box on click, driven by the item's needShowInfoBox flag
 * rather than by the layout's visibility.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

final class ExpandToggleListener implements View.OnClickListener {
    final FormulaRowAdapter adapter;
    final private Formula item;
    final private RelativeLayout layout;

    ExpandToggleListener(FormulaRowAdapter adapter, Formula item, RelativeLayout layout) {
        this.adapter = adapter;
        this.item = item;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        // Only opening triggers notifyDataSetChanged, because the other rows' flags are changed
        // and their views must be rebound. Closing affects this row alone.
        if(!item.needShowInfoBox) {
            layout.setVisibility(View.VISIBLE);
            item.needShowInfoBox = true;
            // Only one info box stays open at a time
            if(adapter.items != null) {
                // Every element is cast to Formula, so adapter.items must contain nothing else.
                for(Object o : adapter.items) {
                    if(o != item) {
                        ((Formula)o).needShowInfoBox = false;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            layout.setVisibility(View.GONE);
            item.needShowInfoBox = false;
        }
    }
}
