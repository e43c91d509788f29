/*
 * Supplies the parser and the functions with numbers. Every integral and floating input is widened
 * to Double, a Complex passes through unchanged, booleans become Boolean, and string literals go
 * through Double.valueOf, whose NumberFormatException becomes the library's ParseException. The
 * constant getters return shared Double instances, and because the factory holds no state, init
 * does nothing and the instance serves as its own light-weight copy.
 */
package com.brarovel.jep.standard;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.ParseException;

/**
 * Number factory of the standard setup: every number is a Double; complex values stay Complex.
 */
public class DoubleNumberFactory implements NumberFactory {
	private static final long serialVersionUID = 300L;

	public static final Double ZERO = 0.0;
	public static final Double ONE = 1.0;
	public static final Double TWO = 2.0;
	public static final Double MINUSONE = -1.0;

	@Override public Object getZero() { return ZERO; }
	@Override public Object getOne() { return ONE; }
	@Override public Object getTwo() { return TWO; }
	@Override public Object getMinusOne() { return MINUSONE; }

	@Override public Object createNumber(int n) { return Double.valueOf(n); }
	@Override public Object createNumber(short n) { return Double.valueOf(n); }
	/**
	 * Longs beyond 2^53 are rounded to the nearest double; for example, 2^53 + 1 becomes 2^53.
	 */
	@Override public Object createNumber(long n) { return Double.valueOf(n); }
	@Override public Object createNumber(double n) { return Double.valueOf(n); }
	@Override public Object createNumber(float n) { return Double.valueOf(n); }
	@Override public Object createNumber(Number n) { return Double.valueOf(n.doubleValue()); }
	@Override public Object createNumber(Complex n) { return n; }
	@Override public Object createNumber(boolean n) { return Boolean.valueOf(n); }

	@Override
	public Object createNumber(String string) throws ParseException {
		try {
			// Double.valueOf also accepts exponents such as 2.5e3, surrounding whitespace, and the
			// words NaN and Infinity.
			return Double.valueOf(string);
		} catch (NumberFormatException e) {
			throw new ParseException("Not a number: " + string);
		}
	}

	@Override
	public void init(Jep jep) {
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return this;
	}
}
