/*
 * Array adapter for the menu list that inflates menu_element rows. It applies the owning
 * MenuFragment's typeface once, when a row is first created, and sets the item's text on every
 * bind.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.soltador.calculator.R;

final class MenuAdapter extends ArrayAdapter {
    final MenuFragment owner;
    private Context context;
    private int layoutId;
    private String[] items;

    public MenuAdapter(MenuFragment owner, Context context, String[] items) {
        super(context, R.layout.menu_element, items);
        this.owner = owner;
        this.context = context;
        this.layoutId = R.layout.menu_element;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        // Recycled rows already carry the typeface, so only new inflations set it; the text is
        // still set for every position.
        if (convertView == null) {
            // The context must be an Activity, since it is cast here; MenuFragment passes its host
            // activity.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            rootView = inflater.inflate(layoutId, parent, false);
            TextView text = (TextView) rootView.findViewById(android.R.id.text1);
            text.setTypeface(owner.typeface);
        }

        String item = items[position];
        if (items != null) {
            TextView text = (TextView) rootView.findViewById(android.R.id.text1);
            text.setText(item);
        }

        return rootView;
    }
}
