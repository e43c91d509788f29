package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

import unnamed.DoubleUnaryEvaluable;

/**
 * Returns the absolute value of a parameter.
 *
 */
public class Abs extends UnaryFunction implements DoubleUnaryEvaluable {
  private static final long serialVersionUID = 300L;

  /** 
     * @param param the object to find the absolute value of.
     * @return the absolute value of param.
     * @exception IllegalParameterException When the object is neither a
     * Number of a supported type nor a Complex.
     */
    public Object abs(Object param)
	throws IllegalParameterException {
	Number ans;

	// Double, Float, Integer and Long each keep their own type in the result.
	if (param instanceof Double)
		ans = new Double(Math.abs(((Double) param).doubleValue()));
	else if (param instanceof Float)
		ans = new Float(Math.abs(((Float) param).floatValue()));
	else if (param instanceof Integer)
		ans = new Integer(Math.abs(((Integer) param).intValue()));
	else if (param instanceof Long)
		ans = new Long(Math.abs(((Long) param).longValue()));
	else if (param instanceof Short) {
		// the result of a Short is an Integer
		int v = ((Short) param).shortValue();
		// Short is widened to int before negating, because -(-32768) = 32768 does not fit in a
		// short. The result is therefore an Integer.
		if (v < 0)
			v = -v;
		ans = Integer.valueOf(v);
	} else if (param instanceof Complex) {
		// A Complex gives its real modulus as a Double, so 3+4i gives 5.0.
		ans = new Double(((Complex) param).abs());
	} else
		throw new IllegalParameterException(this, 0, param);

	return ans;
    }

  @Override
	public Object eval(Object param0) throws IllegalParameterException {
  return abs(param0);
  }
  
  public double evaluate(double x) {
	  return Math.abs(x);
  }

}
