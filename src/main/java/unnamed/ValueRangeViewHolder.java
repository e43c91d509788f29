/*
 * Keeps a value-range row's icon and its three text views, cached in the row tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class ValueRangeViewHolder {
	public ImageView icon;
	public TextView valueText;
	public TextView maxText;
	public TextView minText;
}
