package unnamed;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener
{
	final FormulaListFragment2 fragment;

    ClearSearchClickListener(FormulaListFragment2 formulalistfragment2)
    {
    	super();
        fragment = formulalistfragment2;
    }

    /**
     * Emptying the text also triggers SearchTextWatcher, which refills the results with every
     * formula.
     */
    public final void onClick(View view)
    {
        fragment.searchInput.setText("");
        fragment.clearIcon.setVisibility(View.GONE);
    }
}
