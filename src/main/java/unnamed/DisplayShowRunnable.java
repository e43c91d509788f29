package unnamed;

import com.soltador.calculator.fragment.DisplayFragment;

/**
 * Posted to make the DisplayFragment's container visible later. 0 is View.VISIBLE.
 */
public final class DisplayShowRunnable
  implements Runnable
{
  final DisplayFragment fragment;
  
  public DisplayShowRunnable(DisplayFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void run()
  {
    DisplayFragment.getFragmentContainer(fragment).setVisibility(0);
  }
}
