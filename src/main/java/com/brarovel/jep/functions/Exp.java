/*
 * Computes e raised to a parameter. The object path passes through exp and dispatches on Number or
 * Complex, while evaluate applies Math.exp straight to a double.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

import unnamed.DoubleUnaryEvaluable;

/**
 * A mathematical function.
 */
public class Exp extends UnaryFunction implements DoubleUnaryEvaluable {

	/**
	 * Default constructor.
	 */
	public Exp() {
	}
	
	/* (non-Javadoc)
	 * @see com.brarovel.jep.functions.UnaryFunction#eval
	 * (java.lang.Object)
	 */
	@Override
	public Object eval(Object param) throws IllegalParameterException {
		return exp(param);
	}
	
	/* (non-Javadoc)
	 * @see unnamed.DoubleUnaryEvaluable#evaluate(double)
	 */
	@Override
	public double evaluate(double param) {
		return Math.exp(param);
	}
	
	public Object exp(Object param) throws IllegalParameterException
	{
		Object x;
		// Any Number, integer or not, is widened to double, so this branch yields a Double.
		if(param instanceof Number) {
			x = Math.exp(((Number)param).doubleValue());
		}
		else if (param instanceof Complex) {
			Complex c = (Complex)param;
			double r = c.re();
			double i = c.im();
			// Uses e^(r+ii) = e^r(cos i + i sin i); for example 0+πi gives ea=1, real part cos π =
			// -1 and imaginary part about 0.
			double ea = Math.exp(r);
			x = new Complex(ea*Math.cos(i), ea*Math.sin(i));
		}
		else {
			throw new IllegalParameterException(this, curNumberOfParameters, param);
		}
		return x;
	}
	
	private static final long serialVersionUID = 300L;
}
