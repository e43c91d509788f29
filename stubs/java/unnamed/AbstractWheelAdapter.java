// Stand-in (part of the outside "wheel" widget library, under the member names the app uses):
// a text wheel adapter base, written from its subclass UnitWheelAdapter (which uses the inherited
// protected inflater, and overrides getItemsCount and getItemText of the common supertype).
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import kankan.wheel.widget.WheelViewAdapter;

public abstract class AbstractWheelAdapter extends WheelViewAdapter {

    protected AbstractWheelAdapter(Context context, int itemLayout) {
        super(context, itemLayout);
    }

    public View getView(int index, View convertView, ViewGroup parent) {
        return createItemView(index, convertView, parent);
    }

    @Override
    protected final View getItem(int index, View convertView, ViewGroup parent) {
        return getView(index, convertView, parent);
    }
}
