package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

/**
 * Returns 0.0 for non-negative real and PI for 
 * negative real. For a Complex number returns the phase in radians, also 
 * known as the complex argument.
 *
 */
public class Arg extends UnaryFunction {
	private static final long serialVersionUID = 330L;
	/**
	 * These shared boxed constants are returned for every real argument instead of boxing a new
	 * Double.
	 */
	private static final Double ZERO = Double.valueOf(0.0);
	private static final Double PI = Double.valueOf(Math.PI);
	
	/**
	 * @param param0 Real or Complex
	 * @return Either 0.0 or PI for a real number, 
	 * or argument of the complex number.
	 */
	public Object eval(Object param0) throws IllegalParameterException {
		Double result;
		if(param0 instanceof Complex) {
			result = Double.valueOf(((Complex) param0).arg());
		}
		else if(param0 instanceof Number) {
			// Zero, including -0.0, counts as non-negative and gives 0.0. Any negative real gives
			// PI.
			if(((Number)param0).doubleValue()>=0) result = ZERO; else result = PI;
		}
		else
			throw new IllegalParameterException(this , 0, param0);
		return result;
	}

}
