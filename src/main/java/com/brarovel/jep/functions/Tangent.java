package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

import unnamed.DoubleUnaryEvaluable;

/**
 * Computes the tan of a number.
 */
public class Tangent extends UnaryFunction implements DoubleUnaryEvaluable {
	
	private static final long serialVersionUID = 300L;

	/**
	 * Default constructor.
	 */
	public Tangent() {
		super();
	}
		
    @Override
    public Object eval(Object param0)
            throws IllegalParameterException {
        return tan(param0);
    }

    @Override
    public double evaluate(double param0) {
        // This primitive fast path does no type checks.
        return Math.tan(param0);
    }

	
	/**
	 * Return the tan of the input.
     * If the input is a number then a double is returned else 
	 * if it is a Complex the result is also complex.
	 * @param x input object
	 * @return Tangent of the input.
	 * @throws IllegalParameterException if parameter is not a number or Complex.
	 */
	public Object tan(Object x) throws IllegalParameterException {
		Object ret;
        if (x instanceof Number) {
            // Integer input is converted to double first, so tan(1) and tan(1.0) agree and both
            // give a Double.
            ret = Math.tan(((Number)x).doubleValue());
        }
        else if (x instanceof Complex) {
            // The complex result is returned with no conversion to Double.
            ret = ((Complex)x).tan();
        }
        else {
            throw new IllegalParameterException(this,0,x);
        }
        return ret;
	}
    
    
}
