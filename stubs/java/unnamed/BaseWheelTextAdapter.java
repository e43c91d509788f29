// Stand-in (part of the outside "wheel" widget library, under the short member names the app uses):
// a text wheel adapter base, written from its subclass ConverterWheelAdapter.
// a() = item count, a(int) = item text, a(int, View, ViewGroup) = item view, b() = data changed.
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import kankan.wheel.widget.WheelViewAdapter;

public abstract class BaseWheelTextAdapter extends WheelViewAdapter {

    protected BaseWheelTextAdapter(Context context, int itemLayout) {
        super(context, itemLayout);
    }

    public void b() {
        notifyDataChangedEvent();
    }

    public View a(int index, View convertView, ViewGroup parent) {
        return createItemView(index, convertView, parent);
    }

    public abstract int a();

    protected abstract CharSequence a(int index);

    @Override
    protected final int getItemsCount() {
        return a();
    }

    @Override
    protected final CharSequence getItemText(int index) {
        return a(index);
    }

    @Override
    protected final View getItem(int index, View convertView, ViewGroup parent) {
        return a(index, convertView, parent);
    }
}
