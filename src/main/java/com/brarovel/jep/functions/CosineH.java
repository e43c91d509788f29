package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

import unnamed.DoubleUnaryEvaluable;

/**
 * Hyperbolic Cosine function. Used the Java math classes to perform calculation.
 */
public class CosineH extends UnaryFunction implements DoubleUnaryEvaluable  {

    private static final long serialVersionUID = 300L;


    {
    	// Fixes the arity at one argument.
    	numberOfParameters = 1;
    }

    /**
     * Actual calculation to be performed by function
     *
     * @param x the argument to the function.
     * @return the calculated value.
     * @throws IllegalParameterException Invalid Parameter
     * @see Math#cosh(double)
     */
    public Object cosh(Object x) throws IllegalParameterException {
    	Object result;
    	if(x instanceof Number) {
			// cosh grows like e^|x| / 2, so arguments beyond about 710 in magnitude overflow to
			// Infinity; cosh(0) gives 1.0.
			result = Math.cosh(((Number)x).doubleValue());
    	}
    	else if(x instanceof Complex) {
    		// Complex arguments stay complex; other types are rejected below.
    		result = ((Complex)x).cosh();
    	}
    	else {
    		throw new IllegalParameterException(this,curNumberOfParameters,x);
    	}
    	return result;
    }


    /**
     * Evaluates the function.
     *
     * @param x the argument to the function.
     * @return the calculated value.
     * @throws IllegalParameterException Invalid Parameter
     * @see #cosh(Object)
     */
    @Override
    public Object eval(Object x) throws IllegalParameterException {
    	return cosh(x);
    }


	@Override
	public double evaluate(double x) {
		// Must match the Number branch of cosh so that both evaluation paths agree.
		return Math.cosh(x);
	}

}
