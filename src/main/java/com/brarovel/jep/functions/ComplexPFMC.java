package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

/**
 * A PostfixMathCommand with converts two real parts into a complex number.
 */
public class ComplexPFMC extends BinaryFunction {


	private static final long serialVersionUID = 300L;


	/**
	 * Evaluates the function.
	 *
	 * @param real Number to be used as the real part
	 * @param imag Number to be used as the imaginary part
	 * @return Complex number
	 * @throws IllegalParameterException, real and imaginary parts must be numbers.
	 */
	@Override
	public Object eval(Object real, Object imag) throws IllegalParameterException {
		
		// Both arguments must be numeric; positions 0 and 1 tell asDouble which argument it is
		// reading. For example eval(3, 4) builds 3 + 4i.
		double realPart = asDouble(0,real);
		double imagPart = asDouble(1,imag);
		return new Complex(realPart,imagPart);
	}
}
