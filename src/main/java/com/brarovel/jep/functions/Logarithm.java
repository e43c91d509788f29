/*
 * Computes the base-10 logarithm of a Number or Complex. Non-negative reals go straight to
 * Math.log10, and a negative real yields a Complex unless strict is set, in which case it yields
 * NaN. evaluate applies Math.log10 to a double without this branching.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

import unnamed.DoubleUnaryEvaluable;

/**
 * A mathematical function.
 */
public class Logarithm extends UnaryFunction implements DoubleUnaryEvaluable {

	/**
	 * Default constructor - allows complex results.
	 */
	public Logarithm() {
		this.strict = false;
	}
	
	public Logarithm(boolean strict) {
		this.strict = strict;
	}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.functions.UnaryFunction#eval
	 * (java.lang.Object)
	 */
	@Override
	public Object eval(Object param) throws IllegalParameterException {
		return log(param);
	}

	/**
	 * Returns the logarithm(base 10) of the parameter
	 */
	public Object log(Object n) throws IllegalParameterException
	{
		Object val;
		if(n instanceof Number) {
			double f = ((Number)n).doubleValue();
			// Zero takes this branch, so log of 0 gives negative infinity.
			if(f>=0)
				val = Math.log10(f);
			else {
				// NaN fails f>=0, so it is caught here before the negative-number handling.
				if(Double.isNaN(f))
					val = NaN;
				else {
					// In non-strict mode log10(-f) = log10(f) + iπ/ln10; for example -100 gives 2
					// + 1.364i.
					if(strict)
						val = NaN;
					else
						val = new Complex(Math.log10(-f), Math.PI / Math.log(10));
				}
			}
		}
		else if(n instanceof Complex) {
			Complex c = (Complex)n;
			// Uses log10(z) = log10|z| + i·arg(z)/ln10.
			val = new Complex(Math.log10(c.abs()), c.arg() / Math.log(10));
		}
		else
			throw new IllegalParameterException(this, 0, n);
		
		return val;
	}

	protected final boolean strict;

	/* (non-Javadoc)
	 * @see unnamed.DoubleUnaryEvaluable#evaluate(double)
	 */
	@Override
	public double evaluate(double param) {
		return Math.log10(param);
	}

	private static final long serialVersionUID = 300L;
}
