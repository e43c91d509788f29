package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

import unnamed.DoubleUnaryEvaluable;

/**
 * Base 2 Logarithm function
 */
public class LogBase2 extends UnaryFunction implements DoubleUnaryEvaluable {

	@Override
	public Object eval(Object param) throws IllegalParameterException {
		return logbase2(param);
	}
	
	/**
	 * Natural log of the base. Results are ln(x)/LOGN, e.g. 8 with base 2 gives ln 8 / ln 2 = 3.
	 */
	private final double LOGN;
	private final Complex CLOGN;
	boolean strict = false;

	/**
	 * Default constructor.
	 */
	public LogBase2() {
		LOGN = Math.log(2.0);
		CLOGN = new Complex(LOGN, 0);
	}

	public LogBase2(double n, boolean strict) {
		LOGN = Math.log(n);
		CLOGN = new Complex(LOGN, 0);
		this.strict = strict;
	}

	public LogBase2(boolean strict) {
		this();
		this.strict = strict;
	}

	/**
	 * Returns the logbase(x) of the parameter
	 * @param n a Number or a Complex
	 * @return result
	 * @throws IllegalParameterException if the argument is not a double or complex
	 */
	public Object logbase2(Object n) throws IllegalParameterException
	{
		Object val;
		if(n instanceof Number) {
			double f = ((Number)n).doubleValue();
			// Zero gives negative infinity. NaN fails this test and is handled below.
			if(f>=0)
				val = Math.log(f)/LOGN;
			else {
				if(Double.isNaN(f))
					val = NaN;
				else {
					// Strict mode yields NaN for negatives instead of a complex result.
					if(strict)
						val = NaN;
					else {
						val = (new Complex(f)).log().div(CLOGN);
					}
				}
			}
		}
		else if(n instanceof Complex)
			val = ((Complex)n).log().div(CLOGN);
		else
			throw new IllegalParameterException(this, 0, n);

		return val;
	}

	private static final long serialVersionUID = 330L;

	/* (non-Javadoc)
	 * @see unnamed.DoubleUnaryEvaluable#evaluate(double)
	 */
	@Override
	public double evaluate(double param) {
		// No strict handling here: Math.log returns NaN for negative inputs.
		return Math.log(param)/LOGN;
	}
}
