/*
 * Rounds a value down toward negative infinity. The object path accepts only a Number and returns
 * a Double, and evaluate does the same for a raw double.
 */
package com.brarovel.jep.functions;

import unnamed.DoubleUnaryEvaluable;

/**
 * Implements the floor function (round towards negative infinity).
 */
public class Floor extends UnaryFunction implements DoubleUnaryEvaluable {

	/**
	 * Default constructor.
	 */
	public Floor() {
		// Declares exactly one parameter.
		numberOfParameters = 1;
	}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.functions.UnaryFunction#eval(java.lang.Object)
	 */
	@Override
	public Object eval(Object param) throws IllegalParameterException {
		return floor(param);
	}

	/* (non-Javadoc)
	 * @see unnamed.DoubleUnaryEvaluable#evaluate(double)
	 */
	@Override
	public double evaluate(double param) {
		return Math.floor(param);
	}

	public Object floor(Object param) throws IllegalParameterException {
		if(param instanceof Number) {
			// For example -2.5 becomes -3.0 and 2.5 becomes 2.0, and an integer input is still
			// returned as a Double.
			return Math.floor(((Number)param).doubleValue());
		}
		else {
			// Reports argument index 0 as the offending position.
			throw new IllegalParameterException(this, 0, param);
		}
	}

	private static final long serialVersionUID = 300L;
}
