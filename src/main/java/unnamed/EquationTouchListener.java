/*
 * On down and move, turns the raw touch point into coordinates relative to fragment.equationRow,
 * asks the row for the text after that point, and shows it in the fragment's cursor popup at the
 * raw screen position. Every other action hides the popup. When the fragment has a listener, it
 * also resets the row's input type. The listener never consumes the event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listener for touches on equation display
 * 
 */
final class EquationTouchListener implements View.OnTouchListener {
	
	private final EquationSolverFragment fragment;
	
	EquationTouchListener(EquationSolverFragment parentIn) {
		super();
		fragment = parentIn;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {

		// The mask strips the pointer index bits so multi-touch actions compare correctly.
		int action = event.getAction() & MotionEvent.ACTION_MASK;

		// show touched portion of equation
		if (MotionEvent.ACTION_DOWN == action || MotionEvent.ACTION_MOVE == action) {

			float lastPressedX = event.getRawX();
			float lastPressedY = event.getRawY();

			// getLocationOnScreen fills index 0 with the row's left edge and index 1 with its top,
			// in the same screen space as getRawX and getRawY.
			int[] location = new int[2];
			fragment.equationRow.getLocationOnScreen(location);

			Logger.debug(fragment.tag, "lastPressedX" + lastPressedX);
			Logger.debug(fragment.tag, "lastPressedX - location[0]" + (lastPressedX - location[0]));
			
			// Raw screen coordinates are checked against the row's on-screen bounds. The edges are
			// exclusive, so touches on the border pixels show nothing.
			if (((int) lastPressedX) > location[0]
					&& ((int) lastPressedX) < (location[0] + fragment.equationRow.getWidth())
					&& ((int) lastPressedY) > location[1]
					&& ((int) lastPressedY) < (location[1] + fragment.equationRow.getHeight())) {
				
				// The point is passed relative to the row's top-left corner.
				String cursorString = fragment.equationRow.getTextAfterPoint(
						(lastPressedX - location[0]), (lastPressedY - location[1]));
				Logger.debug(fragment.tag, "cursorString = " + cursorString);
				// The popup gets the raw point, not the row-relative one. For example, a touch at
				// raw x 300 on a row whose left is 100 queries x 200 but places the popup at 300.
				fragment.showCursorPopup(cursorString, lastPressedX, lastPressedY);
			}

		} else {

			// Any action other than down or move, such as up or cancel, hides the popup.
			fragment.hideCursorPopup();

			// reset input type for the equation solver
			if (fragment.listener != null) {
				
				fragment.equationRow.setInputTypeForEquationSolver();
			}
		}

		// Returns false so the row's own touch handling still runs.
		return false;
	}
}
