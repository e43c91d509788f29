/*
 * Converts expression text in Symja's bracket syntax, such as "Sin[x]", into the function syntax
 * that SKFMath evaluates, then evaluates it at a point. parseSymja, setExpression or the
 * three-argument constructor sets the expression. Only the three-argument constructor sets the
 * point, and evaluate uses both fields. parseSymja first drops any '*' before E and folds stacked
 * powers, then renames the functions and turns every ']' into ')'.
 */
package unnamed;

import android.util.Log;

import com.soltador.calculator.data.Key;
import com.soltador.calculator.util.SKFMath;

/**
 * Create Derivative Expression
 */
public class Expression {

	private static String TAG = "DerivativeExpression";
    private String expression;
    private String input;
    /**
     * Text of the x value that evaluate works at; evaluate replaces it with the number it
     * computes.
     */
    private String point;



	public final String getExpression() {
		return expression;
	}

	public final void setExpression(final String expression) {
		this.expression = expression;
	}

	public final void parseSymja(String string) {
        Log.e(TAG, "ParseExpression From Symja to didifferentiation  = " + string);
        // Handle speical input in the Expression:
        string = removeStarBeforeE(string);
        string = expandPowers(string);


        Log.e(TAG, "ParseExpression From Symja to Jep handle SpeicalInput = " + string);
				// Change trigonometric input Symja to internal input
        string = string.replace("Log[", "ln(");
        
        // Each inverse name goes first, before the plain name inside it is replaced.
        string = string.replace("ArcSin[", "asin(");
        string = string.replace("ArcSinh[", "asinh(");
        string = string.replace("Sin[", "sin(");
        string = string.replace("Sinh[", "sinh(");
        
        string = string.replace("ArcCos[", "acos(");
        string = string.replace("ArcCosh[", "acosh(");
        string = string.replace("Cos[", "cos(");
        string = string.replace("Cosh[", "cosh(");
        
        string = string.replace("ArcTan[", "atan(");
        string = string.replace("ArcTanh[", "atanh(");
        string = string.replace("Tan[", "tan(");
        string = string.replace("Tanh[", "tanh(");

        string = string.replace("Sec[", "sec(");
        // Cosecant gets no name of its own here, so "Csc[x]" becomes "(1)/sin(x)".
        string = string.replace("Csc[", "(1)/sin(");
        string = string.replace("Cot[", "cot(");
        // Runs last, once every name has opened a "(": "Sin[x]" first reads "sin(x]" and ends as
        // "sin(x)".
        string = string.replace("]", ")");

		Log.e(TAG, "ParseExpression From Symja to Jep handle Trigonometric = "
					+ string);
		expression = string;
	}
	
	public Expression(final  String input) {
        super();
        this.input = input;
        this.input = FormulaConverter.insertMultiplyAround(this.input, Key.PI + "");
    }

    public Expression(final String input, final String expression, String point) {
        super();
        this.input = input;
        this.expression = expression;
        this.point = point;
        // A null or blank point becomes "0", so evaluate then works at x = 0.
        this.point = point == null || "".equals(this.point.trim()) ? "0" : this.point;
    }

    public final String getInput() {
        return input;
    }

    public final String evaluate() {
        String result;
        try {
            // The point may be an expression, so multiplication is made explicit around Key.PI and
            // calculateValue reduces the text to a number, which is stored back in point. A
            // failure in any step gives AppPrefs.ERROR_TAG instead of throwing.
            point = FormulaConverter.insertMultiplyBefore(point, Key.PI + "");
            point = FormulaConverter.insertMultiplyAfter(point, Key.PI + "");
            point = SKFMath.calculateValue(point, String.valueOf(0));
            try {
                result = SKFMath
                        .evaluateAt(Double.parseDouble(point), expression,
                                String.valueOf(0));
            } catch (final NumberFormatException e) {
                e.printStackTrace();
                result = AppPrefs.ERROR_TAG;
            }
        } catch (final Exception e) {
            e.printStackTrace();
            result = AppPrefs.ERROR_TAG;
        }
        return result;
    }

    /**
     * Deletes every '*' directly before an 'E', e.g. "2*E^x" gives "2E^x". After each deletion the
     * scan restarts from the beginning, so "2**E" also ends as "2E".
     */
    private static String removeStarBeforeE(String str) {
    	boolean removed = true;
    	outer: while (removed) {
    		removed = false;
    		for (int e = str.indexOf("E"); e >= 0; 
    				e = str.indexOf("E", e+1)) {
    			if (e > 0) {
    				if (str.charAt(e-1) == '*') {
    					str = str.substring(0, e-1) +
    							str.substring(e);
    					removed = true;
    					continue outer;
    				}
    			}
    		}
    	}
    	
    	return str;
    }
    
    private static String expandPowers(String str) {
    	while (true) {
    		int slen = str.length();
    		int c = -1;
    		String a = null;
    		int b = -1;
    		// Stops when no "^(" remains, when no earlier '^' exists, when f contains "*x" or an
    		// operator outside brackets, or when f has unbalanced parentheses.
    		if (!str.contains("^(")) { return str; }
    		// k is just past the last "^(" in the text, where the bracketed exponent begins.
    		int k = str.lastIndexOf("^(") + 2;
    		String s = "";
    		boolean done = false;
    		int depth = 0;
    		// Finds the ")" that closes that bracket by tracking nesting depth; a becomes the text
    		// inside, and b the index after the ")".
    		for (int i = k; i < slen; i++) {
    			s = str.substring(k-2, i);
    			b = i;
    			if (str.charAt(i) == ')') {
    				if (depth == 0) {
    					done = true;
    					a = str.substring(k, i);
    					b++;
    					break;
    				} else {
    					depth--;
    				}
    			} else if (str.charAt(i) == '(') { depth++; }
    		}
    		// c is the previous '^', and f is the text between it and the "^(", the exponent of
    		// the earlier power.
    		c = str.substring(0, k-2).lastIndexOf("^");
    		if (c < 0) { return str; }
    		String f = str.substring(c+1, k-2);
    		if (!done) { return AppPrefs.ERROR_TAG; }
    		String firstPart = str.substring(0, c+1);
    		String lastPart = str.substring(b);
    		if (!(f != null & a != null)) { return str; }
    		if (f.contains("*x")) { return str; }
    		// An operator outside brackets ends the exponent, so the carets belong to two
    		// terms, e.g. "x^2+x^(3)".
    		for (int l = 0, level = 0; l < f.length(); l++) {
    			if (f.charAt(l) == '(') level++;
    			else if (f.charAt(l) == ')') level--;
    			else if (level == 0 && "+-*/".indexOf(f.charAt(l)) >= 0) { return str; }
    		}
    		if (f.contains(")")) {
    			int flen = f.length();
    			int left = 0, l;
    			for (l = 0; l < flen; l++) {
    				if (f.charAt(l) == '(') left++;
    			}
    			int right = 0;
    			for (l = 0; l < flen; l++) {
    				if (f.charAt(l) == ')') right++;
    			}
    			// A bracket count mismatch means f took in part of a larger group, e.g.
    			// "(x^2)^(3)" gives f = "2)", so the text is kept as it is.
    			if (left != right) { return str; }
    		}
    		// Folds the two powers into one, e.g. "x^2^(3)" becomes "x^((2)*(3))". The loop then
    		// tries the new last "^(" and stops there, since no '^' precedes it.
    		str = firstPart + "((" + f + ")*(" + a + "))" + lastPart;
    	}
    }

}
