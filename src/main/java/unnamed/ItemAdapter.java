/*
 * Binds a list of SubCategory entries to rows of the list_item_description layout. Each row shows
 * the entry's name in its text1 view, using the owning ItemListFragment's typeface.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.soltador.calculator.R;

import java.util.List;

final class ItemAdapter extends ArrayAdapter {
	final ItemListFragment owner;
	private List items;
	private int layoutId;
	private Context context;

	public ItemAdapter(final ItemListFragment mainFragment,
			final Context context, final List list) {
		super(context, R.layout.list_item_description, list);
		this.owner = mainFragment;
		this.context = context;
		this.layoutId = R.layout.list_item_description;
		this.items = list;

	}

	@Override
	public final View getView(final int n, View inflate, final ViewGroup viewGroup) {
		// The typeface is set only when a new row is inflated. Recycled rows already carry it from
		// their first inflation.
		if (inflate == null) {
			inflate = ((Activity) this.context).getLayoutInflater().inflate(
					this.layoutId, viewGroup, false);
			((TextView) inflate.findViewById(android.R.id.text1))
					.setTypeface(owner.typeface);
		}
		final String name = ((SubCategory) this.items.get(n)).name;
		if (this.items != null) {
			((TextView) inflate.findViewById(android.R.id.text1))
					.setText(name);
		}
		return inflate;
	}

	@Override
	public final int getCount() {
		// A null list reports zero rows, so getView is never asked for a position.
		return (this.items != null) ? this.items.size() : 0;
	}
}
