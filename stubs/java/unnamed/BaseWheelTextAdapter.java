// Stand-in (part of the outside "wheel" widget library, under the member names the app uses):
// a text wheel adapter base, written from its subclass ConverterWheelAdapter.
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import kankan.wheel.widget.WheelViewAdapter;

public abstract class BaseWheelTextAdapter extends WheelViewAdapter {

    protected BaseWheelTextAdapter(Context context, int itemLayout) {
        super(context, itemLayout);
    }

    public void notifyDataChanged() {
        notifyDataChangedEvent();
    }

    public View getView(int index, View convertView, ViewGroup parent) {
        return createItemView(index, convertView, parent);
    }

    public abstract int getCount();

    protected abstract CharSequence getItem(int index);

    @Override
    protected final int getItemsCount() {
        return getCount();
    }

    @Override
    protected final CharSequence getItemText(int index) {
        return getItem(index);
    }

    @Override
    protected final View getItem(int index, View convertView, ViewGroup parent) {
        return getView(index, convertView, parent);
    }
}
