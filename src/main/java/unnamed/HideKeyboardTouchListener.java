/*
 * Hides the soft keyboard through FormulaBrowserFragment.hideKeyboard whenever the watched view is
 * touched while an input method is active.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardTouchListener implements View.OnTouchListener
{
    final FormulaBrowserFragment fragment;

    HideKeyboardTouchListener(FormulaBrowserFragment browserFragment)
    {
    	super();
        fragment = browserFragment;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent)
    {
    	InputMethodManager imm = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive())
        {
            fragment.hideKeyboard();
        }
        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }
}
