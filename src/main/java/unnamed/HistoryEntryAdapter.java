/*
 * Binds history strings to rows inflated from list_item_description, the same layout handed to
 * ArrayAdapter, with getView setting only text1 itself. The context must be an Activity, because
 * rows are inflated through its layout inflater.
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

/**
 * Shows history entries as text rows in the fragment's typeface.
 */
final class HistoryEntryAdapter extends ArrayAdapter {

	private int layoutId;
	private List items;
	private Context context;

	public HistoryEntryAdapter(HistoryFragment fragment, Context context, List items) {
		super(context, R.layout.list_item_description, items);
		this.fragment = fragment;
		this.context = context;
		this.layoutId = R.layout.list_item_description;
		this.items = items;
	}

	public final View getView(int pos, View view, ViewGroup parent) {
		// The typeface is applied only to newly inflated rows; recycled rows keep the one they got
		// then.
		if (view == null) {
			// attachToRoot is false because the list view adds the row to its parent itself; a
			// context that is not an Activity makes the cast throw ClassCastException.
			view = ((Activity) context).getLayoutInflater().inflate(layoutId, parent, false);
			TextView tv1 = (TextView) view.findViewById(android.R.id.text1);
			tv1.setTypeface(fragment.typeface);
		}
		// Each item must be a String, or the cast throws.
		String s = (String) items.get(pos);
		if (items != null) {
			((TextView) view.findViewById(android.R.id.text1)).setText(s);
		}
		return view;
	}

	final HistoryFragment fragment;

}
