package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

import unnamed.DoubleUnaryEvaluable;

public class ArcCosineH extends UnaryFunction implements DoubleUnaryEvaluable {
	private static final long serialVersionUID = 300L;
	
	final boolean strict;
	
	/** Create with strict false. */
	public ArcCosineH() {
		// The default is non-strict, unlike ArcCosine and ArcSine.
		this.strict = false;
	}
	
	/**
	 * @param strict if true then invalid arguments will return NaN
	 */
	public ArcCosineH(boolean strict) {
		this.strict=strict;
	}

	/** 
	 * @param param base operand
	 * @return result
	 * @throws IllegalParameterException when the parameter is not a Number or Complex
	 */
	public Object acosh(Object param)
		throws IllegalParameterException
	{
		Object result;
		if (param instanceof Number) {
            final double y = ((Number) param).doubleValue();
            // acosh(y) = ln(y + sqrt(y*y - 1)) for y >= 1, so y = 1 gives 0. Below 1 the result is
            // NaN when strict and a Complex otherwise.
            if(y>=1)
            	result = Double.valueOf(Math.log(y + Math.sqrt(y * y - 1.0)));
            else if(strict)
            	result = Double.NaN;
            else
            	result = new Complex(((Number) param).doubleValue(), 0).acosh();
		} else if (param instanceof Complex) {
			result = ((Complex) param).acosh();
		} else
			throw new IllegalParameterException(this, 0, param);

		return result;
	}
	
	@Override
	public Object eval(Object param) throws IllegalParameterException {
		return acosh(param);
	}

	public double evaluate(double x) {
        // Always real: values below 1 give NaN whatever strict is set to.
        if(x>=1)
        	return Math.log(Math.sqrt(x * x - 1.0) + x);
        else
        	return Double.NaN;
	}
}
