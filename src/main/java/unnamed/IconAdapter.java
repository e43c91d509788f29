/*
 * Fills list rows, each showing an ExpressionPoint's text between two icons chosen by the int
 * values of the point's X and Y expressions. Rows are recycled: a row view is inflated only when
 * none is offered, and its views are cached in an IconViewHolder stored as the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltador.calculator.R;

import java.util.ArrayList;

public final class IconAdapter extends BaseAdapter {
	private int[] iconIds;
	private ArrayList items;
	private LayoutInflater inflater;

	public IconAdapter(final Context context, final ArrayList items) {
		this.iconIds = new int[] { R.drawable.ic_easy, R.drawable.ic_medium,
				R.drawable.ic_hard, R.drawable.ic_expert };
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null list the adapter starts empty.
		if (items == null) {
			this.items = new ArrayList();
		} else {
			this.items = items;
		}
	}

	public final void setItems(final ArrayList items) {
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

	public final View getView(final int position, final View v, final ViewGroup parent) {
		IconViewHolder holder = null;
		View view = null;
		// A fresh row is inflated with no parent; a recycled row brings its holder back from the
		// tag.
		if (v == null) {
			view = this.inflater.inflate(R.layout.list_item_icon_row, null);
			holder = new IconViewHolder();
			holder.leftIcon = (ImageView) view.findViewById(R.id.list_item_icon);
			holder.rightIcon = (ImageView) view.findViewById(R.id.list_item_right_icon);
			holder.text = (TextView) view.findViewById(R.id.list_item_text);
			view.setTag(holder);
		} else {
			view = v;
			holder = (IconViewHolder) view.getTag();
		}

		// Made visible on every bind, whatever state a recycled row view was left in.
		holder.rightIcon.setVisibility(View.VISIBLE);
		holder.text.setVisibility(View.VISIBLE);

		final ExpressionPoint current = (ExpressionPoint) this.items.get(position);
		// getIntValue must be 1 to 4; the icon is iconIds at value minus one, e.g. 3 gives ic_hard.
		holder.leftIcon
				.setBackgroundResource(this.iconIds[current.getXExpression().getIntValue() - 1]);
		holder.rightIcon
				.setBackgroundResource(this.iconIds[current.getYExpression().getIntValue() - 1]);
		holder.text.setText(current.toString());

		return view;
	}
}
