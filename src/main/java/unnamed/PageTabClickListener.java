/*
 * Forwards a tab click to selectPage using the Integer tag on each tab icon; a view without an
 * Integer tag throws on the cast.
 */
package unnamed;

import android.view.View;

final class PageTabClickListener
    implements android.view.View.OnClickListener
{
    final MainHelpFragment fragment;
    
    PageTabClickListener(MainHelpFragment mainHelpFragment)
    {
        fragment = mainHelpFragment;
        return;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.selectPage(((Integer)view.getTag()).intValue());
    }
}
