// Stand-in (part of the outside "wheel" widget library, under the member names the app uses):
// a wheel adapter base, written from its subclass UnitWheelAdapter (which makes its item views itself with
// the inherited protected inflater, and overrides getItemsCount and getItemText of the common supertype).
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import kankan.wheel.widget.WheelViewAdapter;

public abstract class AbstractWheelAdapter extends WheelViewAdapter {

    protected AbstractWheelAdapter(Context context, int itemLayout) {
        super(context, itemLayout);
    }

    public abstract View getView(int index, View convertView, ViewGroup parent);

    @Override
    protected final View getItem(int index, View convertView, ViewGroup parent) {
        return getView(index, convertView, parent);
    }
}
