/*
 * Fills list rows from GraphData items. Each row shows a formula's icon, a "y = ..." label and its
 * max and min points, with all three texts in a font loaded from the app assets. Row views are
 * recycled through a ValueRangeViewHolder stored in each view's tag, so each bind sets font,
 * visibility, icon and texts again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltador.calculator.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for ListView. Show function range.
 */
public final class ValueRangeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int[] iconIds;
	private Typeface typeface;
	private List items;

	public ValueRangeAdapter(final Context context, final List items) {
		this.iconIds = new int[] { R.drawable.ic_easy, R.drawable.ic_medium,
				R.drawable.ic_hard, R.drawable.ic_expert };
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Loaded once per adapter and set on the three texts of every bound row.
		this.typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/SKFCheMed.ttf");
		// With a null list the adapter starts empty.
		if (items == null) {
			this.items = new ArrayList();
		} else {
			this.items = items;
		}
	}

	public final void setItems(final List items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	/**
	 * Clears the stored list in place; when a list was passed in, this is the caller's own list.
	 */
	public final void clearItems() {
		this.items.clear();
		this.notifyDataSetChanged();
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(final int position) {
		return this.items.get(position);
	}

	public final long getItemId(final int position) {
		return position;
	}

	public final View getView(final int position, final View v,
			final ViewGroup parent) {
		ValueRangeViewHolder holder = null;
		View view = null;

		// A fresh row is inflated without a parent; a recycled row returns its holder from the
		// tag.
		if (v == null) {
			view = this.inflater.inflate(R.layout.list_item_value_range_row,
					null);
			holder = new ValueRangeViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.list_item_icon);
			holder.valueText = (TextView) view
					.findViewById(R.id.list_item_text);
			holder.maxText = (TextView) view
					.findViewById(R.id.list_item_max_point);
			holder.minText = (TextView) view
					.findViewById(R.id.list_item_min_point);
			view.setTag(holder);
		} else {
			view = v;
			holder = (ValueRangeViewHolder) view.getTag();
		}
		holder.valueText.setTypeface(this.typeface);
		holder.maxText.setTypeface(this.typeface);
		holder.minText.setTypeface(this.typeface);

		holder.maxText.setVisibility(View.VISIBLE);
		holder.minText.setVisibility(View.VISIBLE);
		// The icon is the formula's own, by its rank 0 to 3.
		holder.icon.setBackgroundResource(this.iconIds[((GraphData) this.items.get(position)).rank]);
		// A unit of "x^2" shows as "y = x^2:".
		holder.valueText.setText("y = "
				+ ((GraphData) this.items.get(position)).unit + ":");
		// maxPoint and minPoint must be non-null, since each is shown through its toString inside
		// "Max:(...)" or "Min:(...)".
		holder.maxText.setText("Max:("
				+ ((GraphData) this.items.get(position)).maxPoint.toString()
				+ ")");
		holder.minText.setText("Min:("
				+ ((GraphData) this.items.get(position)).minPoint.toString()
				+ ")");
		return view;
	}
}
