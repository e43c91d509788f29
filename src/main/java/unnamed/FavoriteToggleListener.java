/*
 * Toggles a formula's favorite state on click. It swaps the star icon, updates Formula.favorited
 * and reports the change to the adapter's listener through onFavoriteRemoved or onFavoriteAdded.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.soltador.calculator.R;

final class FavoriteToggleListener implements View.OnClickListener {

    final FormulaRowAdapter adapter;
    final private Formula item;
    final private ImageView icon;

    FavoriteToggleListener(FormulaRowAdapter adapter, Formula item, ImageView icon) {
        this.adapter = adapter;
        this.item = item;
        this.icon = icon;
    }

    @Override
    public final void onClick(View view) {
        if(item.favorited) {
            icon.setImageResource(R.drawable.fav_star_unselected);
            item.favorited = false;
            // adapter.listener is called in both branches without a null check, so it must be set
            // before any row is clicked.
            adapter.listener.onFavoriteRemoved(item);
            // The favorites list drops the row once it is unfavorited
            if(adapter.listener instanceof FormulaListFragment) {
                if(adapter.items != null) {
                    adapter.items.remove(item);
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            icon.setImageResource(R.drawable.fav_star_selected);
            item.favorited = true;
            adapter.listener.onFavoriteAdded(item);
        }
    }
}
