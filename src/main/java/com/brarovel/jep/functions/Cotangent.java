package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

import unnamed.DoubleUnaryEvaluable;

/**
 * Cotangent function. Used the Java math classes to perform calculation.
 */
public class Cotangent extends UnaryFunction implements DoubleUnaryEvaluable {

	private static final long serialVersionUID = 300L;

	/**
	 * Actual calculation to be performed by function
	 *
	 * @param x the argument to the function.
	 * @return the calculated value.
	 * @throws IllegalParameterException Invalid Parameter
	 */
	public Object cot(Object x) throws IllegalParameterException {
		Object result;
		if(x instanceof Number) {
			// tan(0) is 0.0, so cot(0) is Infinity; at pi/2 tan is about 1.6e16, so cot gives
			// about 6e-17 rather than exactly 0.
			result = 1.0/Math.tan( ((Number)x).doubleValue() ); 
		}
		else if(x instanceof Complex) {
			// Complex arguments stay complex, using the reciprocal of the complex tangent.
			result = ((Complex)x).tan().reciprocal();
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
	 * @see #cot(Object)
	 */
	@Override
	public Object eval(Object x) throws IllegalParameterException {
		return cot(x);
	}

	@Override
	public double evaluate(double x) {
			// Same formula as the Number branch, so both evaluation paths agree.
			return 1.0/Math.tan(x);
	}

}
