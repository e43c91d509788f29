/*
 * Reads the numeric coefficients out of a displayed polynomial equation of degree two to four and
 * answers questions about them. parse cuts the formula into coefficient texts at the marker for
 * each power of x and fills in implied 1, -1 and 0 values. It then makes multiplication around pi
 * explicit, converts trig calls in degree mode and evaluates each text with
 * SKFMath.calculateValue. The results feed buildExtractCall and the special-case, discriminant and
 * symmetry helpers, so parse must run first. Coefficients are named from the highest power present
 * downward, so A always belongs to the leading term.
 */
package unnamed;

import android.util.SparseArray;

import com.soltador.calculator.data.Key;
import com.soltador.calculator.util.SKFMath;

/**
 * Extracts the coefficients of a polynomial equation of up to fourth degree
 * and solves its degenerated special cases.
 */
public final class PolynomialEquation {

    /**
     * Set by detectSpecialCase and read by solveSpecialCase: 0, 1 or 2 picks which pair of
     * coefficients forms the linear equation.
     */
    private int solutionCase;

    /**
     * Keys into the SparseArray of term ranges, numbering the terms from the leading one.
     */
    private static int TERM_KEY_1 = 1;
    private static int TERM_KEY_2 = 2;
    private static int TERM_KEY_3 = 3;
    private static int TERM_KEY_4 = 4;
    private static int TERM_KEY_5 = 5;

    private String formula;
    /**
     * true in degree mode: the trigonometric functions in the terms take their arguments in degrees
     */
    private boolean degreeMode;

    /**
     * raw coefficient texts of the terms, highest power first
     */
    private String rawTerm1;

    /**
     * Evaluated result texts, with A for the highest power present; D and E stay null unless the
     * formula has enough terms.
     */
    String coefficientE;

    private String rawTerm2;

    String coefficientD;

    private String rawTerm3;
    String coefficientC;

    private String rawTerm4;
    String coefficientB;

    private String rawTerm5;
    String coefficientA;

    public final String getCoefficientA() {
        return coefficientA;
    }

    public final String getCoefficientB() {
        return coefficientB;
    }

    public final String getFormula() {
        return formula;
    }

    public PolynomialEquation(String formula, boolean degreeMode) {
	this.solutionCase = 0;
	this.formula = formula;
	this.degreeMode = degreeMode;
    }

    /**
     * The degree comes from the formula text alone: a quartic marker means quartic, whatever the
     * coefficient values are.
     */
    public final boolean hasQuartic() {
	return this.formula.contains("x" + Key.XFOUR);
    }

    public final boolean hasCubic() {
	return this.formula.contains("x" + Key.XTHREE);
    }

    public final boolean hasQuadratic() {
	return this.formula.contains("x" + Key.XTWO);
    }

    /**
     * Always passes five values, highest power first, padding missing leading powers with 0; a
     * quadratic with A=2, B=3, C=1 yields '0','0','2','3','1'. Blank D and E are written back as
     * "0" in the fields themselves, so detectSpecialCase sees them as non-null after this call.
     */
    public final String buildExtractCall() {
	// overwrite null values with default string.
	if ((this.coefficientD == null) || "".equals(this.coefficientD.trim())) {
	    this.coefficientD = "0";
	}

	if ((this.coefficientE == null) || "".equals(this.coefficientE.trim())) {
	    this.coefficientE = "0";
	}

	if (this.formula.contains("x" + Key.XFOUR)) {
	    /**
	     * quartic equation
	     */
	    return "javascript:extractcoefficents('" + this.coefficientA + "','" + this.coefficientB + "','" + this.coefficientC + "','" + this.coefficientD + "','" + this.coefficientE + "')";
	} else if (this.formula.contains("x" + Key.XTHREE)) {
	    /**
	     * cubic equation
	     */
	    return "javascript:extractcoefficents('0','" + this.coefficientA + "','" + this.coefficientB + "','" + this.coefficientC + "','" + this.coefficientD + "')";
	} else if (this.formula.contains("x" + Key.XTWO)) {
	    /**
	     * quadratic equation
	     */
	    return "javascript:extractcoefficents('0','0','" + this.coefficientA + "','" + this.coefficientB + "','" + this.coefficientC + "')";
	} else {
	    /*
	     * no power of x found: no coefficients
	     */
	    return "javascript:extractcoefficents('0','0','0','0','0')";
	}
    }


    /**
     * Finds the coefficient terms in the formula string and calculates their values.
     * Term 1 e.g. for formula 0.7x^4+x^3-0.3x^2-6.9=0
     * is 0.7
     *
     * @return true if all coefficients could be calculated
     */
    public final boolean parse() {


	boolean parsed = false;
	if (null != this.formula) {

	    // Uppercase A to E mean unresolved variables, so there is nothing numeric to read.
	    if ((this.formula.contains("A")) || (this.formula.contains("B")) || (this.formula.contains("C")) || (this.formula.contains("D")) || (this.formula.contains("E"))) {
		/*
		 * formula still contains variables, e.g.:
		 * y=(ax)^3 + (bx)^2 + (cx)^2
		 */
		return parsed;
	    }

	    // Keys 1 to 5 hold the term ranges in order; the map's size tells later steps whether a
	    // fourth and fifth term exist.
	    SparseArray<TermRange> ranges = new SparseArray<TermRange>();

	    if (this.formula.contains("x" + Key.XFOUR)) {
		/**
		 * quartic equation
		 */
		TermRange term1 = new TermRange(this);
		TermRange term2 = new TermRange(this);
		TermRange term3 = new TermRange(this);
		TermRange term4 = new TermRange(this);
		TermRange term5 = new TermRange(this);

		// Each power marker is looked up with its trailing " +", so terms must be joined by
		// exactly that; a term's text runs from just after the previous marker up to the next one.
		int quarticPosition = this.formula.indexOf("x" + Key.XFOUR + " +");
		term1.start = 0;
		term1.length = 0 + quarticPosition;

		int cubicPosition = this.formula.indexOf("x" + Key.XTHREE + " +");
		term2.start = 4 + quarticPosition;// 4 is x⁴ +

		term2.length = cubicPosition - (4 + quarticPosition);

		int quadraticPosition = this.formula.indexOf("x" + Key.XTWO + " +");
		term3.start = 4 + cubicPosition;
		term3.length = quadraticPosition - (4 + cubicPosition);

		/**
		 * for x^1
		 * x
		 */
		int linearPosition = this.formula.indexOf("x +");
		term4.start = 4 + quadraticPosition;
		term4.length = linearPosition - (4 + quadraticPosition);

		// find for x^0 and f(x)=0
		int f_x_position = this.formula.indexOf("= 0");
		term5.start = 3 + linearPosition;// 3 is x +
		term5.length = f_x_position - (3 + linearPosition);

		ranges.put(TERM_KEY_1, term1);
		ranges.put(TERM_KEY_2, term2);
		ranges.put(TERM_KEY_3, term3);
		ranges.put(TERM_KEY_4, term4);
		ranges.put(TERM_KEY_5, term5);
	    } else if (this.formula.contains("x" + Key.XTHREE)) {
		/**
		 * cubic equation
		 */
		TermRange term1 = new TermRange(this);// x^3
		TermRange term2 = new TermRange(this);// x^2
		TermRange term3 = new TermRange(this);// x^1
		TermRange term4 = new TermRange(this);// x^0 and f(x)=0


		int cubicPosition = this.formula.indexOf("x" + Key.XTHREE + " +");
		term1.start = 0;
		term1.length = 0 + cubicPosition;

		int quadraticPosition = this.formula.indexOf("x" + Key.XTWO + " +");
		term2.start = 4 + cubicPosition;
		term2.length = quadraticPosition - (4 + cubicPosition);

		/**
		 * for x^1
		 */
		int linearPosition = this.formula.indexOf("x +");
		term3.start = 4 + quadraticPosition;
		term3.length = linearPosition - (4 + quadraticPosition);

		// find for x^0 and f(x)=0
		int f_x_position = this.formula.indexOf("= 0");
		term4.start = 3 + linearPosition;// 3 is x +
		term4.length = f_x_position - (3 + linearPosition);

		ranges.put(TERM_KEY_1, term1);
		ranges.put(TERM_KEY_2, term2);
		ranges.put(TERM_KEY_3, term3);
		ranges.put(TERM_KEY_4, term4);
	    } else if (this.formula.contains("x" + Key.XTWO)) {
		/**
		 * quadratic equation
		 */
		TermRange term1 = new TermRange(this);// x^2
		TermRange term2 = new TermRange(this);// x^1
		TermRange term3 = new TermRange(this);// x^0 and f(x)=0


		// E.g. "2x² +3x +1 = 0": the marker is at 1, so term1 is "2"; term2 starts at 5 and "x +"
		// is at 6, giving "3"; term3 starts at 9 and "= 0" is at 11, giving "1 ".
		int quadraticPosition = this.formula.indexOf("x" + Key.XTWO + " +");
		term1.start = 0;
		term1.length = 0 + quadraticPosition;

		/**
		 * for x^1
		 */
		int linearPosition = this.formula.indexOf("x +");
		term2.start = 4 + quadraticPosition;
		term2.length = linearPosition - (4 + quadraticPosition);

		// find for x^0 and f(x)=0
		int f_x_position = this.formula.indexOf("= 0");
		term3.start = 3 + linearPosition;// 3 is x +
		term3.length = f_x_position - (3 + linearPosition);

		ranges.put(TERM_KEY_1, term1);
		ranges.put(TERM_KEY_2, term2);
		ranges.put(TERM_KEY_3, term3);
	    } else {
		// no power of x found: no terms to read
		return parsed;
	    }


	    rawTerm1 = this.formula.substring(ranges.get(TERM_KEY_1).start, ranges.get(TERM_KEY_1).start + ranges.get(TERM_KEY_1).length);
	    rawTerm2 = this.formula.substring(ranges.get(TERM_KEY_2).start, ranges.get(TERM_KEY_2).start + ranges.get(TERM_KEY_2).length);
	    rawTerm3 = this.formula.substring(ranges.get(TERM_KEY_3).start, ranges.get(TERM_KEY_3).start + ranges.get(TERM_KEY_3).length);

	    // Five ranges exist only for a quartic and four for a cubic; a quadratic leaves rawTerm4
	    // and rawTerm5 null.
	    int containedLevel = ranges.size();
	    if (containedLevel >= 5) {
		rawTerm4 = this.formula.substring(ranges.get(TERM_KEY_4).start, ranges.get(TERM_KEY_4).start + ranges.get(TERM_KEY_4).length);
		rawTerm5 = this.formula.substring(ranges.get(TERM_KEY_5).start, ranges.get(TERM_KEY_5).start + ranges.get(TERM_KEY_5).length);
	    } else if (containedLevel >= 4) {
		rawTerm4 = this.formula.substring(ranges.get(TERM_KEY_4).start, ranges.get(TERM_KEY_4).start + ranges.get(TERM_KEY_4).length);
	    }

	    // a lone minus sign stands for -1
	    if (this.hasQuartic()) {
		// replace equation e.g. - x⁴ 
		if ("-".equals(rawTerm1.trim())) {
		    rawTerm1 = "-1";
		}
		if ("-".equals(rawTerm2.trim())) {
		    rawTerm2 = "-1";
		}
		if ("-".equals(rawTerm3.trim())) {
		    rawTerm3 = "-1";
		}
		if ("-".equals(rawTerm4.trim())) {
		    rawTerm4 = "-1";
		}
	    } else if (this.hasCubic()) {
		// replace equation e.g. - x³
		if ("-".equals(rawTerm1.trim())) {
		    rawTerm1 = "-1";
		}
		if ("-".equals(rawTerm2.trim())) {
		    rawTerm2 = "-1";
		}
		if ("-".equals(rawTerm3.trim())) {
		    rawTerm3 = "-1";
		}
	    } else {
		// replace equation e.g. - x²
		if ("-".equals(rawTerm1.trim())) {
		    rawTerm1 = "-1";
		}
		if ("-".equals(rawTerm2.trim())) {
		    rawTerm2 = "-1";
		}
	    }

	    // replace equation e.g. + x²
	    if ("".equals(rawTerm1.trim())) {
		rawTerm1 = "1";
	    }
	    if ("".equals(rawTerm2.trim())) {
		rawTerm2 = "1";
	    }
	    if ("".equals(rawTerm3.trim())) {
		if ((this.hasQuartic()) || (this.hasCubic())) {
		    rawTerm3 = "1";
		} else {
		    rawTerm3 = "0";
		}
	    }
	    if (rawTerm4 != null) {

		if ("".equals(rawTerm4.trim())) {
		    if (rawTerm5 == null)
			rawTerm4 = "0";
		    else
			rawTerm4 = "1";
		}
	    }
	    if (rawTerm5 != null) {
		if ("".equals(rawTerm5.trim())) {
		    rawTerm5 = "0";
		}

	    }
	    // handle missing multiplication
	    // input: 8PIx

	    rawTerm1 = FormulaConverter.insertMultiplyAround(rawTerm1, Key.PI + "");
	    rawTerm2 = FormulaConverter.insertMultiplyAround(rawTerm2, Key.PI + "");
	    rawTerm3 = FormulaConverter.insertMultiplyAround(rawTerm3, Key.PI + "");
	    if (rawTerm4 != null) {
		rawTerm4 = FormulaConverter.insertMultiplyAround(rawTerm4, Key.PI + "");
	    }
	    if (rawTerm5 != null) {
		rawTerm5 = FormulaConverter.insertMultiplyAround(rawTerm5, Key.PI + "");
	    }

	    // In degree mode the trig calls are rewritten before evaluation so that their arguments
	    // are taken in degrees.
	    if (this.degreeMode) {
		rawTerm1 = FormulaConverter.expandTrigConstants(rawTerm1);
		rawTerm1 = FormulaConverter.convertAngleFunctions(rawTerm1);
		rawTerm2 = FormulaConverter.expandTrigConstants(rawTerm2);
		rawTerm2 = FormulaConverter.convertAngleFunctions(rawTerm2);
		rawTerm3 = FormulaConverter.expandTrigConstants(rawTerm3);
		rawTerm3 = FormulaConverter.convertAngleFunctions(rawTerm3);
		rawTerm4 = FormulaConverter.expandTrigConstants(rawTerm4);
		rawTerm4 = FormulaConverter.convertAngleFunctions(rawTerm4);
		rawTerm5 = FormulaConverter.expandTrigConstants(rawTerm5);
		rawTerm5 = FormulaConverter.convertAngleFunctions(rawTerm5);
	    }

	    // an error result means the term is not solvable
	    this.coefficientA = SKFMath.calculateValue(this.rawTerm1, "0");
	    this.coefficientB = SKFMath.calculateValue(this.rawTerm2, "0");
	    this.coefficientC = SKFMath.calculateValue(this.rawTerm3, "0");


	    if (rawTerm4 != null) {
		this.coefficientD = SKFMath.calculateValue(this.rawTerm4, "0");
		if (this.coefficientD.equals(AppPrefs.ERROR_TAG)) {
		    // early stop on wrong term
		    return parsed;
		}
	    }

	    if (rawTerm5 != null) {
		this.coefficientE = SKFMath.calculateValue(this.rawTerm5, "0");
		if (this.coefficientE.equals(AppPrefs.ERROR_TAG)) {
		    // early stop on wrong term
		    return parsed;
		}
	    }

	    // true only when every evaluated coefficient is a value rather than the error tag.
	    parsed = (!this.coefficientA.equals(AppPrefs.ERROR_TAG)) && (!this.coefficientB.equals(AppPrefs.ERROR_TAG)) && (!this.coefficientC.equals(AppPrefs.ERROR_TAG));
	}

	return parsed;
    }


    /**
     * Compares coefficient texts literally with "0", so a result such as "0.0" does not count as
     * zero. Case 0 is a quadratic with A = 0 and D and E null, leaving Bx + C = 0; case 1 is a
     * cubic with A = B = 0, leaving Cx + D = 0; case 2 is a quartic with A = B = C = 0, leaving Dx
     * + E = 0.
     */
    public final boolean detectSpecialCase() {
	boolean specialCase = false;
	if (("0".equals(coefficientA)) && (this.coefficientD == null) && (this.coefficientE == null)) {
	    solutionCase = 0;
	    specialCase = true;
	} else if (("0".equals(this.coefficientA)) && ("0".equals(this.coefficientB)) && (this.coefficientE == null)) {
	    solutionCase = 1;
	    specialCase = true;
	} else if (("0".equals(this.coefficientA)) && ("0".equals(this.coefficientB)) && ("0".equals(this.coefficientC))) {
	    solutionCase = 2;
	    specialCase = true;
	}

	return specialCase;
    }

    /**
     * Solves the special case found by detectSpecialCase(), where the
     * equation is degenerated to a linear one: the solution is the negated
     * constant term divided by the linear coefficient.
     */
    public final String solveSpecialCase() {
	String solution = "x₁=";

	// Worked case 0: B = 2 and C = 4 evaluate -1*4/2, so the solution value is -2.
	if (solutionCase == 0) {
	    solution = solution + SKFMath.calculateValue("-1*" + this.coefficientC + "/" + this.coefficientB, "0");
	} else if (solutionCase == 1) {
	    solution = solution + SKFMath.calculateValue("-1*" + this.coefficientD + "/" + this.coefficientC, "0");
	} else {
	    // Any case other than 0 and 1 lands here, so this branch handles case 2.
	    solution = solution + SKFMath.calculateValue("-1*" + this.coefficientE + "/" + this.coefficientD, "0");
	}

	return solution;
    }


    /**
     * Check if discriminant equals to zero.
     * 
     * @return  true if discriminant equals to zero otherwise false.
     */
    public final boolean hasRepeatedRoot() {
	boolean discriminantZero = false;

	// Only quadratics get a discriminant; for cubic and quartic formulas this always returns
	// false.
	if (!(this.hasQuartic()) && !(this.hasCubic()) && this.hasQuadratic()) {
	    StringBuilder discriminantFormula = new StringBuilder("(").append(this.coefficientB).append(")^2 - 4*").append(this.coefficientA).append("*").append(this.coefficientC);

	    String discriminant = SKFMath.calculateValue(discriminantFormula.toString(), "0");
	    if (!AppPrefs.ERROR_TAG.equals(discriminant)) {
		double disc = Double.parseDouble(discriminant);
		disc = Math.abs(disc);
		// A tolerance rather than an exact zero test, since the evaluated discriminant may carry
		// rounding error; e.g. A=1, B=2, C=1 gives 0 and 2.5e-12 also counts as zero.
		double epsilon = 1e-10;
		discriminantZero = (disc <= epsilon) ? true : false;
	    }
	}

	return discriminantZero;
    }

    /**
     * axis of symmetry
     * y = ax^2 + bx + c --> x = -b / 2a
     * x = (-1*b)/(2*a)
     */
    public final String getAxisOfSymmetry() {
	// For A = 2, B = -8 this evaluates (-1*-8)/(2*2) and gives 2; the caller must ensure that A is
	// the quadratic coefficient and is nonzero.
	StringBuilder symmetryFormula = new StringBuilder("(-1*").append(this.coefficientB).append(")/(2*").append(this.coefficientA).append(")");
	return SKFMath.calculateValue(symmetryFormula.toString(), "0");
    }
}
