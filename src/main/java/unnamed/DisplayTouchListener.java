/*
 * Drives the floating token label for TableFragment's active row. Down and move events inside the
 * row's screen bounds look up the token at the row-relative point and show it at the raw touch
 * point, and any other action hides the label. It follows the same steps as
 * DerivativeTouchListener but uses getTokenAt and a different input-type call, and it consumes the
 * events.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class DisplayTouchListener
  implements View.OnTouchListener
{
  final TableFragment fragment;
  
  DisplayTouchListener(TableFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    // The mask strips the pointer index so multi-touch actions compare by kind.
    switch (MotionEvent.ACTION_MASK & event.getAction())
    {
    case MotionEvent.ACTION_UP: 
    default: 
    	fragment.hideCursor();
      if (fragment.listener != null) {
    	  fragment.activeRow.setInputTypeOnlyForDefiniteIntegrals(2);
      }
      break;
    case MotionEvent.ACTION_DOWN: 
    case MotionEvent.ACTION_MOVE: 
      // while pressed or moving, show the token under the finger
      float rawX = event.getRawX();
      float rawY = event.getRawY();
      StringBuilder pressedMessage = new StringBuilder("lastPressedX").append(rawX);
      Logger.debug(fragment.tag, pressedMessage.toString());
      int[] location = new int[2];
      fragment.activeRow.getLocationOnScreen(location);
      StringBuilder offsetMessage = new StringBuilder("lastPressedX - location[0]").append(rawX - location[0]);
      Logger.debug(fragment.tag, offsetMessage.toString());
      // Both edges are excluded and coordinates are truncated to int first, so a raw x of 100.7 on
      // a row starting at 100 becomes 100 and is rejected.
      if (((int)rawX > location[0]) && ((int)rawX < location[0] + fragment.activeRow.getWidth()) && ((int)rawY > location[1]) && ((int)rawY < location[1] + fragment.activeRow.getHeight()))
      {
        String cursorString = fragment.activeRow.getTokenAt(rawX - location[0], rawY - location[1]);
        StringBuilder cursorMessage = new StringBuilder("cursorString = ").append(cursorString);
        Logger.debug(fragment.tag, cursorMessage.toString());
        fragment.showCursorAt(cursorString, rawX, rawY);
      }
    }
    
    // Returning true consumes every event, so the text view's own touch handling never sees these
    // touches.
    return true;
  }
}
