package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

import unnamed.DoubleUnaryEvaluable;

/**
 * Implements the arcsine function for real and complex.
 * For real numbers whose absolute value is at most one, it returns the
 * asin function. For other numbers and the strict
 * field it returns NaN, while when strict is set to false
 * it returns the equivalent complex value.
 * 
 *
 */
public class ArcSine extends UnaryFunction implements DoubleUnaryEvaluable {
	private static final long serialVersionUID = 300L;
	
	private final boolean strict;
	
	 /** Creates function in strict mode. */
	public ArcSine() {
		// The default is strict, so an out-of-range real gives NaN rather than a Complex.
		this.strict = true;
	}
	
	/**
	 * @param strict if true then an imaginary result will return NaN
	 */
	public ArcSine(boolean strict) {
		this.strict = strict;
	}
	
	 /**
     * @param param Member of the cyclometrical functions family
      * @return this operation applied on param
     */
    public Object asin(Object param)
                             throws IllegalParameterException
    {
        Object result;
        if(param instanceof Number) {
        	double x = ((Number) param).doubleValue();
			// Only values in [-1, 1] give a real result. NaN fails this test and is caught next,
			// so it stays NaN even when not strict.
			if (Math.abs(x) <= 1.0) {
				result = Double.valueOf(Math.asin(x));
			} 
			else if(Double.isNaN(x)) {
				result = Double.NaN;
			}
			else if (strict) {
				result = Double.NaN;
			} else {
				// Complex result
				result = new Complex(x).asin();
			}
        }
        else if (param instanceof Complex) {
            result = ((Complex) param).asin();
        }
        else
            throw new IllegalParameterException(this, 0, param);
        
        return result;
    }
    
    @Override
	public Object eval(Object param) throws IllegalParameterException {
		return asin(param);
	}

    public double evaluate(double x) {
    	// The primitive path ignores strict. Math.asin gives NaN outside [-1, 1].
    	return Math.asin(x);
    }

}
