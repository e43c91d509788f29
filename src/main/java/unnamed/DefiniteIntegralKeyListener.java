/*
 * Handles key presses for definite-integral input, using the same cached ordinal-to-code table and
 * switch pattern as the other listeners. Backspace deletes, and the RAD/DEG key toggles the shared
 * SKFMath degree flag and its label. Clear resets formulas through a cast listener instead of a
 * plain clear. Every other key, memory keys included, is inserted as its toString() text.
 */
package unnamed;

import com.soltador.calculator.MainActivity;
import com.soltador.calculator.data.Key;
import com.soltador.calculator.util.SKFMath;

/**
 * Definite integration key Listener.
 *
 */
public final class DefiniteIntegralKeyListener implements KeyPressListener {

	/*
	 * DOCUMENTATION NOTE
	 *
	 * keyCodeTable() is used to convert enum keys in a switch-efficient
	 * integer. This helps the switch to use a jump-table strategy rather than
	 * an if-else strategy.
	 */

	final MainActivity activity;

	/**
	 * Holds the activity whose keypad listener and display fragment every branch acts on through
	 * MainActivity's static accessors.
	 */
	public DefiniteIntegralKeyListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onKeyPressed(Key key) {

		Logger.debug(MainActivity.getTag(activity), " mDefiniteIntegralsStrategy onKey(" + key + ")");

		// Only codes 39, 40 and 44 have branches here; every other code, and 0 for any unlisted
		// key, goes to default. For Clear, the keypad action listener must implement
		// ResettableFormulaListener, or the cast throws ClassCastException.
		switch (keyCodeTable()[key.ordinal()]) {

		// Backspace
		case 39:
			MainActivity.getKeypadActionListener(activity).onDelete();
			break;

		// Clear
		case 40:
			((ResettableFormulaListener) MainActivity.getKeypadActionListener(activity)).onFormulasCleared();
			break;

		// Switch RAD / DEG
		case 44:
			// The flag is static in SKFMath, so this toggle also changes the mode the other
			// listeners see. With degrees on, the RAD label is shown and the flag becomes false.
			if (SKFMath.degreeMode) {
				MainActivity.getDisplayFragment(activity).showRadLabel();
				SKFMath.degreeMode = false;
			} else {
				MainActivity.getDisplayFragment(activity).showDegLabel();
				SKFMath.degreeMode = true;
			}
			break;

		// DEFAULT
		default:
			MainActivity.getKeypadActionListener(activity).onInsert(key.toString());
			break;
		}
	}

	/**
	 * Cached code table for this class, null until keyCodeTable() first fills it.
	 */
	private static int[] keyCodes = null;

	private static int[] keyCodeTable() {
		/*
		 * DOCUMENTATION NOTE
		 *
		 * This switches each key into a unique integer, which can then be
		 * tracked by switch statements
		 */
		int[] keyCodes = DefiniteIntegralKeyListener.keyCodes;
		if (keyCodes != null) {
			return keyCodes;
		}
		// One slot per Key constant, so any ordinal indexes safely; unassigned slots stay 0 and
		// route to default.
		keyCodes = new int[Key.values().length];

		keyCodes[Key.MEM_CLEAR.ordinal()] = 1;
		keyCodes[Key.MEM_READ.ordinal()] = 2;
		keyCodes[Key.MEM_ADD.ordinal()] = 3;
		keyCodes[Key.MEM_SUBTRACT.ordinal()] = 4;

		keyCodes[Key.DIVIDE.ordinal()] = 5;
		keyCodes[Key.MULTIPLY.ordinal()] = 6;
		keyCodes[Key.ADD.ordinal()] = 7;
		keyCodes[Key.SUBTRACT.ordinal()] = 8;

		// Numericals
		keyCodes[Key.NINE.ordinal()] = 9;
		keyCodes[Key.EIGHT.ordinal()] = 10;
		keyCodes[Key.SEVEN.ordinal()] = 11;
		keyCodes[Key.SIX.ordinal()] = 12;

		keyCodes[Key.FIVE.ordinal()] = 13;
		keyCodes[Key.FOUR.ordinal()] = 14;
		keyCodes[Key.THREE.ordinal()] = 15;
		keyCodes[Key.TWO.ordinal()] = 16;

		keyCodes[Key.ONE.ordinal()] = 17;
		keyCodes[Key.ZERO.ordinal()] = 18;
		keyCodes[Key.COMMA.ordinal()] = 19;

		keyCodes[Key.SIN.ordinal()] = 20;
		keyCodes[Key.SIN_H.ordinal()] = 21;
		keyCodes[Key.ROOT.ordinal()] = 22;
		keyCodes[Key.COS.ordinal()] = 23;

		keyCodes[Key.COSH.ordinal()] = 24;
		keyCodes[Key.X_ROOT_Y.ordinal()] = 25;
		keyCodes[Key.TAN.ordinal()] = 26;
		keyCodes[Key.TANH.ordinal()] = 27;

		keyCodes[Key.ANS.ordinal()] = 28;

		keyCodes[Key.LOG.ordinal()] = 29;
		keyCodes[Key.LN.ordinal()] = 30;
		keyCodes[Key.SIN_MINUS_ONE.ordinal()] = 31;

		keyCodes[Key.SINH_MINUS_ONE.ordinal()] = 32;
		keyCodes[Key.COS_MINUS_ONE.ordinal()] = 33;
		keyCodes[Key.COSH_MINUS_ONE.ordinal()] = 34;
		keyCodes[Key.TAN_MINUS_ONE.ordinal()] = 35;

		keyCodes[Key.TANH_MINUS_ONE.ordinal()] = 36;
		keyCodes[Key.EE.ordinal()] = 37;
		keyCodes[Key.EQUALS.ordinal()] = 38;
		keyCodes[Key.BACKSPACE.ordinal()] = 39;

		keyCodes[Key.CLEAR.ordinal()] = 40;
		keyCodes[Key.PLUS_MINUS.ordinal()] = 41;
		keyCodes[Key.POW.ordinal()] = 42;
		keyCodes[Key.SECOND.ordinal()] = 43;

		keyCodes[Key.RAD_DEG.ordinal()] = 44;
		keyCodes[Key.X_MIN_ONE.ordinal()] = 45;
		keyCodes[Key.X_EX.ordinal()] = 46;
		keyCodes[Key.PI.ordinal()] = 47;

		keyCodes[Key.CLOSE_PAR.ordinal()] = 48;
		keyCodes[Key.XTHREE.ordinal()] = 49;
		keyCodes[Key.XFOUR.ordinal()] = 50;
		keyCodes[Key.OPEN_PAR.ordinal()] = 51;

		keyCodes[Key.XTWO.ordinal()] = 52;
		keyCodes[Key.EX.ordinal()] = 53;
		keyCodes[Key.BIG_X.ordinal()] = 54;

		// Cached only once fully filled; later calls return this same array.
		DefiniteIntegralKeyListener.keyCodes = keyCodes;
		return keyCodes;
	}

}
