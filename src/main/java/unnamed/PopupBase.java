/*
 * Wraps a focusable PopupWindow whose touch interceptor dismisses it on outside touches. A
 * subclass sets the content view and calls show to apply size, touch and background settings, then
 * displays the window itself. show puts nothing on screen.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupBase {
    protected Context context;
    protected View contentView;
    protected Drawable background = null;
    protected WindowManager windowManager;
    protected PopupWindow popup;

    public PopupBase(Context context) {
        this.context = context;
        popup = new PopupWindow(context);
        popup.setFocusable(true);
        popup.setTouchInterceptor(new OutsideTouchListener(this));
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    protected final void show() {
        // show needs a content view first; when no background was chosen, an empty BitmapDrawable
        // is used.
        if (contentView == null) throw new IllegalStateException("setContentView was not called with a view to display.");
        if (background == null) popup.setBackgroundDrawable(new BitmapDrawable());
        else popup.setBackgroundDrawable(background);
        // The window size follows its content through WRAP_CONTENT.
        popup.setWidth(LayoutParams.WRAP_CONTENT);
        popup.setHeight(LayoutParams.WRAP_CONTENT);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setContentView(contentView);
    }

    public final void setContentView(View view) {
        contentView = view;
        popup.setContentView(view);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
