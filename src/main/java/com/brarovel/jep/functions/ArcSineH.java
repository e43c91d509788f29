/*
 * Computes the inverse hyperbolic sine. eval passes its argument to asinh, which applies log(x +
 * sqrt(x*x + 1)) to a real Number and defers to a Complex's own asinh, while evaluate uses the
 * same formula on a primitive double.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

import unnamed.DoubleUnaryEvaluable;

public class ArcSineH extends UnaryFunction implements DoubleUnaryEvaluable {
	private static final long serialVersionUID = 300L;
	
	/**
	 * @param param base operand
	 * @return result
	 * @throws IllegalParameterException when the parameter is not a Number or Complex
	 */
	 public Object asinh(Object param)
    throws IllegalParameterException
{
      Object result;
      if (param instanceof Number) {
      	double x = ((Number) param).doubleValue();
      	// No range check is made here; for x = 0 the sum is 0 + sqrt(1) = 1, so the boxed result
      	// is log(1) = 0.
      	result = Math.log(x + Math.sqrt(x * x + 1.0));

      } else if (param instanceof Complex) {
          result = ((Complex) param).asinh();
      } else
          throw new IllegalParameterException(this, 0, param);

      return result;
  }

    @Override
	public Object eval(Object param) throws IllegalParameterException {
		return asinh(param);
	}
    
    public double evaluate(double x) {
       	return Math.log(Math.sqrt(x * x + 1.0) + x);
    }
}
