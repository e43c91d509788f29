/*
 * Computes the two-argument arctangent; eval requires both operands to be Numbers and reports the
 * position of any that is not.
 */
package com.brarovel.jep.functions;

import unnamed.BinaryEvaluable;

public class ArcTangent2 extends BinaryFunction implements BinaryEvaluable {
	private static final long serialVersionUID = 300L;

	public Object eval(Object left, Object right)
			throws IllegalParameterException {
		double x0, x1;
		if (left instanceof Number)
			x0 = ((Number) left).doubleValue();
		else
			throw new IllegalParameterException(this, 0, Number.class, left);
		
		if (right instanceof Number) {
			x1 = ((Number) right).doubleValue();
		} else
			throw new IllegalParameterException(this, 1, Number.class, right);
		// The left operand is the y coordinate, so eval(1, 1) gives atan2(1, 1) = PI/4.
		return Double.valueOf(Math.atan2(x0,x1));
	}

    public double evaluate(double y, double x) {
    	return Math.atan2(y,x);
    }
}
