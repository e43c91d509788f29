package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

import unnamed.DoubleUnaryEvaluable;

/**
 * Cosecant function. Used the Java math classes to perform calculation.
 */
public class Cosecant extends UnaryFunction implements DoubleUnaryEvaluable {

    private static final long serialVersionUID = 300L;

    
    /**
     * Actual calculation to be performed by function
     *
     * @param x the argument to the function.
     * @return the calculated value.
     * @throws IllegalParameterException Invalid Parameter
     * @see Math#sin(double)
     */
    public Object cosec( Object x ) throws IllegalParameterException {
    	Object result;
    	if(x instanceof Number) {
    		// Division by a zero sine gives Infinity rather than an exception: cosec(0) is
    		// Infinity, and Math.sin(Math.PI) is about 1.2e-16, so cosec(pi) is a huge finite
    		// value.
    		result = 1.0/Math.sin( ((Number)x).doubleValue() ); 
    	}
    	else if( x instanceof Complex) {
    		// Complex arguments stay complex, using the complex sine's reciprocal.
    		result = ((Complex)x).sin().reciprocal();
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
     * @see #cosec(Object)
     * 	 
     */
    @Override
    public Object eval(Object x) throws IllegalParameterException {
		return cosec(x);
    }


	@Override
	public double evaluate(double x) {
		// Same formula as the Number branch, so both evaluation paths agree.
		return 1.0/Math.sin(x);
	}
}
