/*
 * Turns a tap on a formula row into a recorded use followed by a selection passed to the
 * navigation listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class FormulaItemClickListener
    implements AdapterView.OnItemClickListener
{
    final FormulaItemListFragment fragment;
    private final FormulaRowAdapter adapter;

    FormulaItemClickListener(FormulaItemListFragment fragment, FormulaRowAdapter adapter)
    {
    	super();
        this.fragment = fragment;
        this.adapter = adapter;
    }

    public final void onItemClick(AdapterView adapterView, View view, int i, long l)
    {
        // Because && stops at the first false, collapseAll runs only after the listener and range
        // checks pass; a true return cancels the selection.
        if (fragment.listener != null && i < fragment.items.size() && !adapter.collapseAll())
        {
            fragment.recordUsage((Formula)fragment.items.get(i));
            fragment.listener.onFormulaSelected((Formula)fragment.items.get(i));
        }
    }
}
