/*
 * Supplies the rows of the category list in CategoryListFragment: each row's text1 shows the name
 * of the FormulaGroup at that position, drawn in the fragment's typeface.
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

final class CategoryAdapter extends ArrayAdapter
{
    final CategoryListFragment fragment;
    private Context context;
    private int layoutId;
    private List items;

    public CategoryAdapter(CategoryListFragment categoryListFragment, Context context, List items)
    {
        super(context, R.layout.list_item_description, items);
        fragment = categoryListFragment;
        this.context = context;
        layoutId = R.layout.list_item_description;
        this.items = items;
    }

    public final View getView(int position, View view, ViewGroup viewGroup)
    {
        String text;
        if (view == null)
        {
            // The typeface is applied only when a row is first inflated; recycled rows keep it
            // from that first pass and only get new text.
            view = ((Activity)context).getLayoutInflater().inflate(layoutId, viewGroup, false);
            TextView title = (TextView)view.findViewById(android.R.id.text1);
            title.setTypeface(fragment.typeface);
        }
        // The cast requires every element of items to be a FormulaGroup.
        text = ((FormulaGroup)items.get(position)).name;
        if (items != null)
        {
            TextView title = (TextView)view.findViewById(android.R.id.text1);
            title.setText(text);
        }
        return view;
    }

    public final int getCount()
    {
        // A null list gives zero rows instead of an exception.
        return items == null ? 0 : items.size();
    }
}
