/*
 * Runnable holding one DisplayFragment; whatever posts it decides when that fragment's container
 * view becomes visible.
 */
package unnamed;

import android.view.View;

import com.soltador.calculator.fragment.DisplayFragment;

/**
 * Posted to make the DisplayFragment's container visible later.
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
    // The container is looked up through the static accessor on each run, not cached.
    DisplayFragment.getFragmentContainer(fragment).setVisibility(View.VISIBLE);
  }
}
