/*
 * Waits for the equation row's layout pass and inserts the default cubic equation only if the row
 * then has a nonzero size. It removes itself after its first call whether or not it inserted
 * anything, so it acts once per registration from onResume.
 */
package unnamed;

import android.view.ViewTreeObserver;

final class InitialLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {
	private final EquationSolverFragment fragment;

	InitialLayoutListener(EquationSolverFragment parentIn) {
		super();
		fragment = parentIn;
	}

	@Override
	public final void onGlobalLayout() {
		int display_Width = fragment.equationRow.getWidth();
		int display_Height = fragment.equationRow.getHeight();
	
		if (display_Width > 0 && display_Height > 0) {
			fragment.showDefaultEquation();
		}
		// remove listener
		fragment.equationRow.getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
	} // end onGlobalLayout()
}// end InitialLayoutListener
