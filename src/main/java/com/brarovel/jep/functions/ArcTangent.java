package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

import unnamed.DoubleUnaryEvaluable;

public class ArcTangent extends UnaryFunction implements DoubleUnaryEvaluable {
	private static final long serialVersionUID = 300L;

	/** calculate the atan for a single operand.
	 * @param param base operand
	 * @return result
	 * @throws IllegalParameterException when the parameter is not a Number or Complex
	 */
	public Object atan(Object param)
		throws IllegalParameterException	{
	Object result;
	
	// atan is real for every real input, so a Number always gives a Double and there is no strict
	// mode.
	if(param instanceof Number)
		result = Math.atan(((Number) param).doubleValue());
	else if (param instanceof Complex) {
		result = ((Complex) param).atan();
	}
	else
		throw new IllegalParameterException(this, 0, param);
	
	return result;
	}

	@Override
	public Object eval(Object param) throws IllegalParameterException {
		return atan(param);
	}
	
    public double evaluate(double x) {
    	return Math.atan(x);
    }


}
