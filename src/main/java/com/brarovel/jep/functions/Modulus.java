package com.brarovel.jep.functions;

import unnamed.BinaryEvaluable;

/**
 * Modulus function
 * <p>
 * Calculates x%y ie remainder of x divided by y
 */
public class Modulus extends BinaryFunction implements BinaryEvaluable {

	@Override
	public Object eval(Object a, Object b) throws IllegalParameterException {
		return mod(a, b);
	}

	/**
	 * Calculate the modulus of a and b
	 * @param a
	 * @param b
	 * @return a%b
	 * @throws IllegalParameterException
	 */
	public Object mod(Object a, Object b) throws IllegalParameterException {
		double da = asDouble(0,a);
		double db = asDouble(1,b);
		// The floating remainder keeps the sign of the dividend: -7%3 is -1.0 and 7%-3 is 1.0. A
		// zero divisor gives NaN.
		return da%db;
	}

	private static final long serialVersionUID = 300L;

	/* (non-Javadoc)
	 * @see unnamed.BinaryEvaluable#evaluate(double, double)
	 */
	@Override
	public double evaluate(double a, double b) {
		return a%b;
	}
}
