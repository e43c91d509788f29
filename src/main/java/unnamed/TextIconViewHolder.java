/*
 * Keeps a one-line row's icon and text views, cached in the row's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class TextIconViewHolder {
	public ImageView icon;
	public TextView text;
}
