/*
 * Handles taps in the search result list the same way FormulaItemClickListener handles formula
 * rows: record the use, then pass the formula to the fragment's callback.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class SearchResultClickListener implements AdapterView.OnItemClickListener
{
    final FormulaBrowserFragment fragment;

    SearchResultClickListener(FormulaBrowserFragment browserFragment)
    {
    	super();
        fragment = browserFragment;
    }

    public final void onItemClick(AdapterView adapterView, View view, int i, long l)
    {
        // Positions at or past the end of searchResults are ignored.
        if (fragment.callback != null && i < fragment.searchResults.size() && !fragment.searchAdapter.collapseAll())
        {
            fragment.recordUsage((Formula)fragment.searchResults.get(i));
            fragment.callback.onFormulaSelected((Formula)fragment.searchResults.get(i));
        }
    }
}
