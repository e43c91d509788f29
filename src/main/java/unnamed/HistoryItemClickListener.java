/*
 * Opens the tapped history entry through the fragment's listener, casting the entry to String.
 * Taps are dropped when no listener is set or when the position is at or past the end of the list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class HistoryItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    HistoryItemClickListener(HistoryFragment historyFragment)
    {
        this.fragment = historyFragment;
    }

    public final void onItemClick(AdapterView adapterView, View view, int i, long l)
    {
        if (fragment.listener != null && i < fragment.history.size())
        {
            fragment.listener.openSubCategory((String)fragment.history.get(i));
        }
    }

    final HistoryFragment fragment;
}
