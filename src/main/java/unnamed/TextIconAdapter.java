/*
 * Fills one-line list rows from ColoredLabel items, each showing the label's text beside an icon
 * in a font loaded from the app assets. Row views are recycled through a TextIconViewHolder kept
 * in each view's tag, so every bind sets text, font, color and icon again. The first row is drawn
 * as a trace row; the others take the color and icon picked by the label's colorIndex.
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

public final class TextIconAdapter extends BaseAdapter {
	private int[] iconIds;
	private int[] colorIds;
	private List items;
	private LayoutInflater inflater;
	private Context context;
	private Typeface typeface;

	public TextIconAdapter(final Context context, final List items) {
		this.colorIds = new int[] { R.color.green, R.color.blue, R.color.orange,
				R.color.red };
		this.iconIds = new int[] { R.drawable.ic_easy, R.drawable.ic_medium,
				R.drawable.ic_hard, R.drawable.ic_expert };

		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Loaded once per adapter and set on every bound row.
		this.typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/SKFCheMed.ttf");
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

	public final View getView(final int position, final View v, final ViewGroup parent) {
		TextIconViewHolder holder = null;
		View view = null;

		if (v == null) {
			view = this.inflater.inflate(R.layout.list_item_one_line, null);
			holder = new TextIconViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.list_item_icon);
			holder.text = (TextView) view.findViewById(R.id.list_item_text);
			view.setTag(holder);
		} else {
			view = v;
			holder = (TextIconViewHolder) view.getTag();
		}

		holder.text.setVisibility(View.VISIBLE);
		holder.text.setTypeface(this.typeface);
		holder.text.setText(((ColoredLabel) this.items.get(position)).text);
		// Row 0 takes the layout's own color and icon, also in a row view recycled from another
		// position. The other rows take the color and icon of their formula, by colorIndex 0 to 3.
		if (position != 0) {
			// colorIds holds resource ids, so getColor turns the id into a color value; e.g.
			// colorIndex 2 gives R.color.orange with ic_hard.
			holder.text.setTextColor(this.context.getResources().getColor(
					this.colorIds[((ColoredLabel) this.items.get(position)).colorIndex]));
			holder.icon.setBackgroundResource(this.iconIds[((ColoredLabel) this.items.get(position)).colorIndex]);
		} else {
			// Set explicitly so that a row view recycled from a later position does not keep that
			// formula's color and icon.
			holder.text.setTextColor(this.context.getResources().getColor(R.color.text_light));
			holder.icon.setBackgroundResource(R.drawable.trace_point);
		}
		return view;
	}
}
