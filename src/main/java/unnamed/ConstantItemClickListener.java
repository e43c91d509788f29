/*
 * Turns a tap on a constants list row into a navigation request, passing that row's constValue to
 * the fragment's listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class ConstantItemClickListener implements android.widget.AdapterView.OnItemClickListener {
  final ConstantsFragment fragment;

  ConstantItemClickListener(ConstantsFragment constantsFragment) {
    fragment = constantsFragment;
  }

  public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
    // The index check ignores positions beyond the parsed constants, and nothing happens while no
    // listener is set.
    if (fragment.listener != null && i < fragment.constants.size()) {
      fragment.listener.openSecondSubCategory(((ConstantPojo) fragment.constants.get(i)).constValue);
    }
  }
}
