/*
 * Click handler that empties the search input of FormulaBrowserFragment and hides its clear icon.
 */
package unnamed;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener
{
	final FormulaBrowserFragment fragment;

    ClearSearchClickListener(FormulaBrowserFragment browserFragment)
    {
    	super();
        fragment = browserFragment;
    }

    public final void onClick(View view)
    {
        fragment.searchInput.setText("");
        fragment.clearIcon.setVisibility(View.GONE);
    }
}
