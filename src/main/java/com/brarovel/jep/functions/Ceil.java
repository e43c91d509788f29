package com.brarovel.jep.functions;

import unnamed.DoubleUnaryEvaluable;

/**
 * Ceiling Function. Returns the smallest double value that is greater
 * than or equal to the argument.
 */
public class Ceil extends UnaryFunction implements DoubleUnaryEvaluable {

	private static final long serialVersionUID = 300L;

	/**
	 *
	 * Evaluates ceiling function.
	 *
	 * @see Math#ceil(double a)
	 * @param x Number
	 * @return The ceiling of given number (value of this function)
	 * @throws  IllegalParameterException Parameter is not a Number
	 */
	@Override
	public Object eval(Object x) throws IllegalParameterException {
		if( x instanceof Number) {
			// Any Number, integers included, is widened to double, so the result is always a
			// Double; for example 2 gives 2.0 and -0.5 gives -0.0.
			double value = ((Number) x).doubleValue();
			return Math.ceil(value);
		}
		throw new IllegalParameterException(this, 0, x);
	}


	@Override
	public double evaluate(double x) {
		return Math.ceil(x);
	}

}
