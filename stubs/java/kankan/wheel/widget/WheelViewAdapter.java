// Stand-in for the adapter side of the outside "wheel" widget library (kankan.wheel.widget), written
// from the app's callers: the common supertype of the app's three adapter bases (unnamed.BaseWheelTextAdapter,
// unnamed.BaseWheelAdapter, unnamed.AbstractWheelAdapter), which WheelView.setViewAdapter accepts.
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class WheelViewAdapter {

    protected LayoutInflater inflater;
    private final int itemLayout;
    private final DataSetObservable observers = new DataSetObservable();

    protected WheelViewAdapter(Context context, int itemLayout) {
        this.inflater = LayoutInflater.from(context);
        this.itemLayout = itemLayout;
    }

    /** Number of items. */
    protected abstract int getItemsCount();

    /** Text of item index. */
    protected abstract CharSequence getItemText(int index);

    /** View of item index; convertView is a view of an earlier item to reuse, or null. */
    protected abstract View getItem(int index, View convertView, ViewGroup parent);

    /** Inflates the item layout (unless convertView is given) and puts the item text in its TextView. */
    protected final View createItemView(int index, View convertView, ViewGroup parent) {
        // There is no index range check here, unlike the library's text adapter, which gives null
        // for an index outside 0..count-1.
        View view = convertView != null ? convertView : inflater.inflate(itemLayout, parent, false);
        TextView text = findTextView(view);
        if (text != null) {
            text.setText(getItemText(index));
        }
        return view;
    }

    /** The view itself if it is a TextView, else the first TextView inside it. */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findTextView(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** Tells the wheels showing this adapter that its items changed. */
    protected final void notifyDataChangedEvent() {
        observers.notifyChanged();
    }

    void registerObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    void unregisterObserver(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }
}
