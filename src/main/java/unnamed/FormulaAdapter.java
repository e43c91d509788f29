/*
 * Fills one list with the Category names from items followed by the plain strings in extraItems.
 * Rows use list_item_description, with the fragment's medium typeface set when a row is first
 * inflated.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.soltador.calculator.R;

import java.util.List;

final class FormulaAdapter extends ArrayAdapter
{
    final FormulaBrowserFragment fragment;
    private Context context;
    private int layoutId;
    private List items;
    private List extraItems;

    public FormulaAdapter(FormulaBrowserFragment browserFragment, Context context, List items, List extraItems)
    {
        super(context, R.layout.list_item_description, items);
    	
        fragment = browserFragment;
        this.context = context;
        layoutId = R.layout.list_item_description;
        this.items = items;
        this.extraItems = extraItems;
    }

    public final View getView(int position, View view, ViewGroup viewGroup)
    {
        String text;
        if (view == null)
        {
            view = ((Activity)context).getLayoutInflater().inflate(layoutId, viewGroup, false);
            TextView textView = (TextView)view.findViewById(android.R.id.text1);
            textView.setTypeface(fragment.mediumTypeface);
        }
        // Example: with 5 categories and 2 extras, position 6 gives count 5 and reads extraItems
        // index 1; a null items list makes count 0, so every position reads extraItems.
        int count = items == null ? 0 : items.size();
        if (position >= count)
            text = (String)extraItems.get(position - count);
        else
            text = ((Category)items.get(position)).name;
        
        if (items != null)
        {
            TextView textView2 = (TextView)view.findViewById(android.R.id.text1);
            textView2.setText(text);
        }
        return view;
    }

    public final int getCount()
    {
        // Matches the indexing in getView; extraItems must not be null in either branch.
        return items == null ? extraItems.size() : items.size() + extraItems.size();
    }
}
