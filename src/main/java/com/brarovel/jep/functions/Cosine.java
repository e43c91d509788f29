package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

import unnamed.DoubleUnaryEvaluable;

/**
 * Cosine function. Used the Java math classes to perform calculation.
 */
public class Cosine extends UnaryFunction implements DoubleUnaryEvaluable {

    private static final long serialVersionUID = 300L;

    
    /**
     * Actual calculation to be performed by function
     *
     * @param x the argument to the function.
     * @return the calculated value.
     * @throws IllegalParameterException Invalid Parameter
     * @see Math#cos(double)
     */
    public Object cos( Object x ) throws IllegalParameterException {
    	Object result;
    	if( x instanceof Number) {
    		// Any Number is widened to double, so integer inputs give a Double; for example cos(0)
    		// gives 1.0.
    		result = Math.cos( ((Number)x).doubleValue() ); 
    	}
    	else if(x instanceof Complex) {
    		// Complex arguments stay complex; other types are rejected below.
    		result = ((Complex)x).cos();
    	}
    	else {
    		throw new IllegalParameterException(this,0,x);
    	}
    	return result;
    }


    /**
     * Evaluates the function.
     *
     * @param x the argument to the function.
     * @return the calculated value.
     * @throws IllegalParameterException Invalid Parameter
     * @see #cos(Object)
     */
    @Override
    public Object eval(Object x) throws IllegalParameterException {
    	return cos(x);
    }


	@Override
	public double evaluate(double x) {
		// Must match the Number branch of cos so that both evaluation paths agree.
		return Math.cos(x);
	}

}
