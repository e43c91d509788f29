/*
 * While the active derivative row is pressed or dragged, shows a floating label with the text
 * under the finger, and hides it on release. Down and move events inside the row's screen bounds
 * become row-relative points for getTextAtPoint, and the label is placed at the raw screen point.
 * Every other action hides the label.
 */
package unnamed;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

final class DerivativeTouchListener implements View.OnTouchListener {
	final DerivativeFragment fragment;

	DerivativeTouchListener(DerivativeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// The mask strips the pointer index.
		switch (MotionEvent.ACTION_MASK & event.getAction()) {
		case MotionEvent.ACTION_UP:
		default:
			fragment.hideCursor();
			// With a listener, release also resets the active row's input type to plain text.
			if (fragment.listener != null) {
				fragment.activeRow.setInputType(InputType.TYPE_CLASS_TEXT);
			}
			break;
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// while pressed or moving, show the token under the finger
			float rawX = event.getRawX();
			float rawY = event.getRawY();
			StringBuilder pressedMessage = new StringBuilder(
					"lastPressedX").append(rawX);
			Logger.debug(fragment.tag, pressedMessage.toString());
			int[] location = new int[2];
			fragment.activeRow.getLocationOnScreen(location);
			StringBuilder offsetMessage = new StringBuilder(
					"lastPressedX - location[0]").append(rawX - location[0]);
			Logger.debug(fragment.tag, offsetMessage.toString());
			// Bounds are strict. For a row at (100, 400) sized 500 by 80, a touch at (350, 430)
			// maps to (250, 30), while x = 100 or x = 600 is ignored.
			if (((int) rawX > location[0])
					&& ((int) rawX < location[0] + fragment.activeRow.getWidth())
					&& ((int) rawY > location[1])
					&& ((int) rawY < location[1]
							+ fragment.activeRow.getHeight())) {
				String cursorString = fragment.activeRow.getTextAtPoint(rawX
						- location[0], rawY - location[1]);
				StringBuilder cursorMessage = new StringBuilder(
						"cursorString = ").append(cursorString);
				Logger.debug(fragment.tag, cursorMessage.toString());
				fragment.showCursorAt(cursorString, rawX, rawY);
			}
		}

		// Returning false leaves the event unconsumed, so the text view's own touch handling still
		// runs.
		return false;
	}
}
