/*
 * Link touch handling for formula rows: a finger lift first asks the adapter to collapse any open
 * info box, and the event reaches LinkMovementMethod only if nothing was collapsed.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Touch handling for formula links in FormulaRowAdapter rows.
 */
final class LinkTouchMovementMethod extends LinkMovementMethod {

    final FormulaRowAdapter adapter;

    public LinkTouchMovementMethod(FormulaRowAdapter adapter) {
        this.adapter = adapter;
        getInstance();
    }

    @Override
    public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean flag = false;
        // A tap that closes an open info box does not follow the link
        if(event.getAction() != MotionEvent.ACTION_UP || !adapter.collapseAll()) {
            try {
                flag = super.onTouchEvent(widget, buffer, event);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(adapter.context, "No apps can perform this action. ", Toast.LENGTH_SHORT).show();
            }
        }
        return flag;
    }
}
