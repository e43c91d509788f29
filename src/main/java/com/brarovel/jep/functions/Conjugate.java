package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

/**
 * Find the conjugate of a number or complex number.
 */
public class Conjugate extends UnaryFunction {

	private static final long serialVersionUID = 300L;


	/**
	 *
	 * Actual calculation to be performed by function
	 *
	 * @param x the argument to the function.
	 * @return the calculated value.
	 * @throws IllegalParameterException Invalid Parameter
	 */
    public Object conj( Object x ) throws IllegalParameterException {
    	// Complex is tested first, so a complex value never reaches the Number branch.
    	if(x instanceof Complex) {
    		return ((Complex)x).conj();
    	}
    	else if(x instanceof Number) {
    		// A real number is its own conjugate, so the same object is returned unchanged.
    		return x;
    	}
    	else {
    		throw new IllegalParameterException(this,curNumberOfParameters,x);
    	}
    }


	/**
	 * Evaluates the function.
	 *
	 * @param x the argument to the function.
	 * @return the calculated value.
	 * @throws IllegalParameterException Invalid Parameter
	 * @see #conj(Object)
	 * 
	 */
	@Override
	public Object eval(Object x) throws IllegalParameterException {
		return conj(x);
	}

}
