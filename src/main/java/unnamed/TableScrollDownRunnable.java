package unnamed;

/**
 * Scrolls the table's ScrollView to the bottom, because 130 is View.FOCUS_DOWN.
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
      fragment.scrollView.fullScroll(130);
    }
  }
