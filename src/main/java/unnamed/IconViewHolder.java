/*
 * Keeps one icon row's two ImageViews and TextView, cached in the row's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class IconViewHolder {
	public ImageView leftIcon;
	public ImageView rightIcon;
	public TextView text;
}
