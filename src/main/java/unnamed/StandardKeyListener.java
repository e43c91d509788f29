/*
 * Handles key presses for the standard calculator: a cached table maps each Key ordinal to a code,
 * and the code selects a switch branch. Memory add and subtract build an expression from stored
 * memory and the current input, evaluate it with SKFMath, and keep a non-error result as the new
 * memory. Operator and power keys get a marker prefix when the display holds no input. Equals
 * normalises and evaluates the current expression, reading the shared static SKFMath degree flag.
 * Both memory arithmetic and equals write to history.
 */
package unnamed;

import com.soltador.calculator.MainActivity;
import com.soltador.calculator.data.Key;
import com.soltador.calculator.util.SKFMath;

/**
 * Standard calculator key listener.
 *
 */
public final class StandardKeyListener implements KeyPressListener {

	/*
	 * DOCUMENTATION NOTE
	 *
	 * keyCodeTable() is used to convert enum keys in a switch-efficient
	 * integer. This helps the switch to use a jump-table strategy rather than
	 * an if-else strategy.
	 */

	final MainActivity activity;

	public StandardKeyListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onKeyPressed(Key key) {

		Logger.debug(MainActivity.getTag(activity), "onKey(" + key + ")");

		// Operators get a marker prefix while the display has no input
		String operatorPrefix = "";
		// Computed for every key, but only the operator and power branch uses it. When input is
		// present the prefix stays empty and the key text is inserted unchanged.
		if (!MainActivity.getDisplayFragment(activity).hasInput()) {
			operatorPrefix = "\ufb11";
		}
		
		switch (keyCodeTable()[key.ordinal()]) {

		// Clear memory
		case 1:
			MainActivity.setMemoryValue(activity, "0");
			break;

		// Read memory
		case 2:
			MainActivity.getKeypadActionListener(activity).onInsert(MainActivity.getMemoryValue(activity));
			break;

		// Add to memory
		case 3: {
			// With no current input the display value is used instead; for example, memory "5" and
			// input "3" give the expression "5+3".
			String memOldVal = MainActivity.getDisplayFragment(activity).getCurrentInput();
			String oldVal = MainActivity.getDisplayFragment(activity).getDisplayValue();

			String memVal;
			memVal = (memOldVal.length() == 0) ? oldVal : memOldVal;

			String expr = String.valueOf(MainActivity.getMemoryValue(activity)) + "+" + memVal;

			// Logged to history before evaluation, so the expression is recorded even when the
			// result is an error.
			MainActivity.getHistory(activity).add(expr);
			String result = SKFMath.calculateValue(expr, oldVal);

			// An ERROR_TAG result, compared ignoring case, leaves memory unchanged but is still
			// appended to the display.
			if (!result.equalsIgnoreCase(AppPrefs.ERROR_TAG)) {
				MainActivity.setMemoryValue(activity, result);
			}
			MainActivity.getDisplayFragment(activity).appendText(result);
			break;
		}

		// Subtract from memory
		case 4: {
			// Mirrors memory add with "-". Memory "5", empty input and display "2" give "5-2", and
			// a non-error result replaces memory.
			String memOldVal = MainActivity.getDisplayFragment(activity).getCurrentInput();
			String oldVal = MainActivity.getDisplayFragment(activity).getDisplayValue();

			String memVal;
			memVal = (memOldVal.length() == 0) ? oldVal : memOldVal;

			String expr = String.valueOf(MainActivity.getMemoryValue(activity)) + "-" + memVal;

			MainActivity.getHistory(activity).add(expr);
			String result = SKFMath.calculateValue(expr, oldVal);

			if (!result.equalsIgnoreCase(AppPrefs.ERROR_TAG)) {
				MainActivity.setMemoryValue(activity, result);
			}
			MainActivity.getDisplayFragment(activity).appendText(result);
			break;
		}

		// Operators and powers (INSERT with prefix)
		case 5: // DIVIDE
		case 6: // MULTIPLY
		case 7: // ADD
		case 8: // SUBTRACT
		case 25: // X_ROOT_Y
		case 42: // POW
		case 46: // X_EX
		case 45: // X_MIN_ONE
		case 49: // XTHREE
		case 52: // XTWO
		{
			// The prefix is empty unless the display had no input when the key was pressed.
			String s = operatorPrefix + key.toString();
			MainActivity.getKeypadActionListener(activity).onInsert(s);
			break;
		}

		// =
		case 38: {
			if (MainActivity.isShowingHistory(activity)) {
				activity.hideHistory();
			}
			String expression = MainActivity.getDisplayFragment(activity).getCurrentExpression();
			String angelUnit = MainActivity.getDisplayFragment(activity).getDisplayValue();

			// History receives the expression before the null check below.
			activity.addToHistory(expression);

			// A null expression skips normalisation and evaluation entirely.
			if (expression != null) {
				String normalisedExpression = SKFMath.normalizeExpression(expression);

				// A normalised expression still containing "x" is rejected: ERROR_TAG is appended
				// instead of a result.
				if (normalisedExpression.contains("x")) {
					MainActivity.getDisplayFragment(activity).appendText(AppPrefs.ERROR_TAG);
				} else {
					String factorialX = normalisedExpression;

					// Angle-function conversion runs only in degree mode and only when one of
					// three marker characters appears; otherwise the normalised text is evaluated
					// as is.
					if (SKFMath.degreeMode
							&& (normalisedExpression.contains("\ufb06") || normalisedExpression.contains("\ufb07") || normalisedExpression
									.contains("\ufb08"))) {
						factorialX = FormulaConverter.convertAngleFunctions(normalisedExpression);
					}

					String res = SKFMath.calculateValue(factorialX, angelUnit);
					MainActivity.getDisplayFragment(activity).appendText(res);
				}
			}
			break;
		}

		// Backspace
		case 39:
			MainActivity.getKeypadActionListener(activity).onDelete();
			break;

		// C
		case 40:
			// Clear also closes an open history view before the keypad listener clears the input.
			if (MainActivity.isShowingHistory(activity)) {
				activity.hideHistory();
			}
			MainActivity.getKeypadActionListener(activity).onClear();
			break;

		// Switch RAD / DEG
		case 44: {

			// Toggles the flag shared through SKFMath and shows the new mode's label; the equals
			// branch reads this flag.
			if (SKFMath.degreeMode) {
				MainActivity.getDisplayFragment(activity).showRadLabel();
				SKFMath.degreeMode = false;
			} else {
				MainActivity.getDisplayFragment(activity).showDegLabel();
				SKFMath.degreeMode = true;
			}
			break;
		}

		// DEFAULT
		default:
			MainActivity.getKeypadActionListener(activity).onInsert(key.toString());
			break;
		}
	}

	/**
	 * Cached code table for this class, null until keyCodeTable() first runs.
	 */
	private static int[] keyCodes = null;

	private static int[] keyCodeTable() {
		/*
		 * DOCUMENTATION NOTE
		 *
		 * This switches each key into a unique integer, which can then be
		 * tracked by switch statements
		 */
		int[] keyCodes = StandardKeyListener.keyCodes;
		if (keyCodes != null) {
			return keyCodes;
		}
		// One slot per Key constant; unassigned keys stay 0 and route to default.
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

		// Stored after all codes are set, so later calls reuse this array.
		StandardKeyListener.keyCodes = keyCodes;
		return keyCodes;
	}
}
