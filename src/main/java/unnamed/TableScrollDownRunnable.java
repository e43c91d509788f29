/*
 * fragment.scrollView is read when run executes, not at construction, so it must be set by then.
 */
package unnamed;

import android.view.View;

/**
 * Scrolls the table's ScrollView to the bottom.
 */
final class TableScrollDownRunnable implements Runnable
{
    final TableFragment fragment;

    TableScrollDownRunnable(TableFragment fragment)
    {
      this.fragment = fragment;
    }

    @Override
    public final void run()
    {
      fragment.scrollView.fullScroll(View.FOCUS_DOWN);
    }
  }
