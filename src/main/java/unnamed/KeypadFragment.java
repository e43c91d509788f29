package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.soltador.calculator.R;
import com.soltador.calculator.data.Key;

/**
 * Fragment that manages the virtual scientific keypad.
 * 
 */
public final class KeypadFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Set in onAttach. If the activity does not implement KeyPressListener, the cast failure is
	 * only logged and this stays null.
	 */
	private KeyPressListener listener; // Primary listener for key events

	// An array of ids corresponding to the expected buttons
	private int[] buttonIds = { R.id.buttonSecond, R.id.buttonMemoryClear,
			R.id.buttonMemoryIncrease, R.id.buttonMemoryDecrease,
			R.id.buttonMemoryRead, R.id.buttonRadDeg, R.id.buttonLog,
			R.id.buttonXEx, R.id.buttonXPowE, R.id.buttonSin, R.id.buttonCos,
			R.id.buttonTan, R.id.buttonLn, R.id.buttonXSquare,
			R.id.buttonXYSquareRoot, R.id.buttonSinh, R.id.buttonCosh,
			R.id.buttonTanh, R.id.buttonDel, R.id.buttonXCubic,
			R.id.buttonXPowY, R.id.buttonPOW, R.id.buttonEqui, };

	// Corresponding key enums for each button that should be affected
	private Key[] keys = { Key.SECOND, Key.MEM_CLEAR, Key.MEM_ADD,
			Key.MEM_SUBTRACT, Key.MEM_READ, Key.RAD_DEG, Key.LOG,
			Key.X_MIN_ONE, Key.X_EX, Key.SIN, Key.COS, Key.TAN, Key.LN,
			Key.XTWO, Key.ROOT, Key.SIN_H, Key.COSH, Key.TANH, Key.BACKSPACE,
			Key.XTHREE, Key.X_ROOT_Y, Key.POW, Key.EQUALS, };

	/**
	 * Drives which of the two key sets is on the trig and log buttons.
	 */
	private boolean secondActive; // Keypad is ready for secondary functions
	/**
	 * Only chooses the Rad/Deg button image. The mode change itself is passed to the listener.
	 */
	private boolean radianMode; // Radian button is selected
	private View keypadView;

	public KeypadFragment() {
		tag = this.getClass().getSimpleName();
		secondActive = false;
		radianMode = false;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (KeyPressListener) activity;
		} catch (ClassCastException e) {
			Logger.e(tag,
					activity.toString()
							+ " must implement KeyPressListener");
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedBundleInstance) {
		super.onCreateView(inflater, parent, savedBundleInstance);

		// Set up the key assignments

		final View layout = inflater.inflate(R.layout.keypad, parent, false);

		// Kept so that updateKey can reach buttons later. Until this runs, updateKey does nothing.
		keypadView = layout;

		// buttonIds and keys are parallel arrays of the same length and order. Each button's tag
		// is the Key sent when it is clicked.
		for (int i = 0; i < buttonIds.length; i++) {
			ImageButton button = (ImageButton) layout.findViewById(buttonIds[i]);
			button.setTag(keys[i]);
			button.setOnClickListener(this);
		}

		// Show the x button on x mode
		if (app.isBigXMode()) {
			// The initial equals key follows the app mode, because setBigXMode does nothing before
			// the view exists.
			updateKey(R.id.buttonEqui, R.drawable.button_big_x, Key.BIG_X);
		} else {
			updateKey(R.id.buttonEqui, R.drawable.button_simple_equi,
					Key.EQUALS);
		}
		// A re-created view shows the primary keys and the radian image: 2nd starts off again and
		// the Rad/Deg image follows the mode kept here.
		secondActive = false;
		if (radianMode) {
			updateKey(R.id.buttonRadDeg, R.drawable.button_rad_selected, Key.RAD_DEG);
		}
		return layout;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onClick(View v) {

		// The sound plays for every key, including 2nd.
		SoundPlayer.playStartSound(getActivity());
		// Handle the shift key separately
		Key key = (Key) v.getTag();
		// 2nd is handled here and never passed to the listener.
		if (key == Key.SECOND) {
			Logger.e(tag, "pressed 2nd");
			// v is the 2nd button itself, so findViewById returns v.
			ImageButton btn = (ImageButton) v.findViewById(R.id.buttonSecond);
			if (!secondActive) {
				secondActive = true;

				btn.setImageResource(R.drawable.button_second);
				// Swapping the tag as well as the image changes the Key that the next click sends.
				updateKey(R.id.buttonSin,
						R.drawable.button_parenthesis_left_sin_mirror,
						Key.SIN_MINUS_ONE);
				updateKey(R.id.buttonSinh,
						R.drawable.button_parenthesis_left_sin_mirror_h,
						Key.SINH_MINUS_ONE);
				updateKey(R.id.buttonCos,
						R.drawable.button_parenthesis_left_cos_mirror,
						Key.COS_MINUS_ONE);
				updateKey(R.id.buttonCosh,
						R.drawable.button_parenthesis_left_cos_mirror_h, Key.COSH_MINUS_ONE);
				updateKey(R.id.buttonTan,
						R.drawable.button_parenthesis_left_tan_mirror, Key.TAN_MINUS_ONE);
				updateKey(R.id.buttonTanh,
						R.drawable.button_parenthesis_left_tan_mirror_h, Key.TANH_MINUS_ONE);
				updateKey(R.id.buttonLog, R.drawable.button_parenthesis_left_e,
						Key.EE);
				updateKey(R.id.buttonLn, R.drawable.button_parenthesis_left_x,
						Key.EX);

			} else {
				secondActive = false;

				btn.setImageResource(R.drawable.button_rad_second);

				// Restores the primary keys, undoing exactly the eight swaps above.
				updateKey(R.id.buttonSin, R.drawable.key_sin,
						Key.SIN);
				updateKey(R.id.buttonSinh, R.drawable.key_sinh,
						Key.SIN_H);
				updateKey(R.id.buttonCos,
						R.drawable.key_cos, Key.COS);
				updateKey(R.id.buttonCosh,
						R.drawable.key_cosh, Key.COSH);
				updateKey(R.id.buttonTan,
						R.drawable.key_tan, Key.TAN);
				updateKey(R.id.buttonTanh,
						R.drawable.key_tanh, Key.TANH);
				updateKey(R.id.buttonLog, R.drawable.key_log,
						Key.LOG);
				updateKey(R.id.buttonLn, R.drawable.key_ln,
						Key.LN);

			}
		} else if (key == Key.RAD_DEG) {
			// Change the button background to reflect the current mode

			ImageButton btn = (ImageButton) v.findViewById(R.id.buttonRadDeg);
			if (!radianMode) {

				radianMode = true;
				btn.setImageResource(R.drawable.button_rad_selected);
			} else {

				radianMode = false;
				btn.setImageResource(R.drawable.button_rad_normal);

			}

			// Pass the key press on
			listener.onKeyPressed(key);
		} else {
			// Pass the key press on
			listener.onKeyPressed(key);
		}

	}

	/**
	 * Updates a button on the keypad with the given key.
	 * 
	 * @param viewId
	 *            the id for the button to be updated
	 * @param resId
	 *            the id for the new image resource
	 * @param key
	 *            the new key to apply to the button
	 */
	private void updateKey(int viewId, int resId, Key key) {
		// Does nothing before onCreateView has stored the layout.
		if (this.keypadView != null) {
			ImageButton button = (ImageButton) keypadView.findViewById(viewId);
			button.setImageResource(resId);
			button.setTag(key);
		}

	}

	/**
	 * Callable from outside. It has no effect before the view is created.
	 */
	public final void setBigXMode(boolean bigXMode) {
		// Swap the equals key for the big X key
		if (bigXMode) {

			updateKey(R.id.buttonEqui, R.drawable.button_big_x, Key.BIG_X);
		} else {

			updateKey(R.id.buttonEqui, R.drawable.button_simple_equi,
					Key.EQUALS);
		}

	}
}
