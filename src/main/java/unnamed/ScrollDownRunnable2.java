package unnamed;

/**
 * Scrolls the table's ScrollView to the bottom, because 130 is View.FOCUS_DOWN.
 */
final class ScrollDownRunnable2 implements Runnable
{
    final TableFragment fragment;

    ScrollDownRunnable2(TableFragment fragment)
    {
      this.fragment = fragment;
    }

    @Override
    public final void run()
    {
      fragment.scrollView.fullScroll(130);
    }
  }
