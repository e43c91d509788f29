package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

import unnamed.DoubleUnaryEvaluable;

/**
 * Implements the arccosine function for real and complex.
 * For real numbers whose absolute value is at most one, it returns the
 * acos function. Otherwise it returns NaN in strict mode and the equivalent
 * complex value when not strict.
 * 
 *
 */
public class ArcCosine extends UnaryFunction implements DoubleUnaryEvaluable {
	private static final long serialVersionUID = 300L;
	private final boolean strict;
	
	 /** Create function in strict mode. */
	public ArcCosine() {
		// The default is strict, unlike ArcCosineH and ArcTanH, whose defaults are non-strict.
		this.strict = true;
	}
	/**
	 * @param strict if true then an imaginary result will return NaN
	 */
	public ArcCosine(boolean strict) {
		this.strict = strict;
	}
	/**
     * @param param Member of the cyclometrical functions family
      * @return this operation applied on param
     */
    public Object acos(Object param)
                             throws IllegalParameterException
    {
        Object result;
        
        if(param instanceof Number) {
        	double x = ((Number) param).doubleValue();
			// Only values in [-1, 1] give a real result. NaN fails this test and is caught next,
			// so it stays NaN even when not strict.
			if (Math.abs(x) <= 1.0) {
				result = Double.valueOf(Math.acos(x));
			}
			else if(Double.isNaN(x)) {
				result = Double.NaN;
			}
			else if (strict) {
				result = Double.NaN;
			}
			else {
				// Complex result
				result = new Complex(x).acos();
			}
        }
        else if (param instanceof Complex) {
            result = ((Complex) param).acos();
        }
        else
            throw new IllegalParameterException(this, 0, param);
        
        return result;
    }
    
    @Override
	public Object eval(Object param) throws IllegalParameterException {
		return acos(param);
	}
    
    public double evaluate(double x) {
    	// The primitive path ignores strict. Math.acos gives NaN outside [-1, 1].
    	return Math.acos(x);
    }


}
