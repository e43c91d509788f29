package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

import unnamed.DoubleUnaryEvaluable;

/**
 * Computes the hyperbolic sine of a number.
 */
public class SineH extends UnaryFunction implements DoubleUnaryEvaluable {

    private static final long serialVersionUID = 300L;

    /**
     * Default constructor
     */
    public SineH() {
        super();
    }

    @Override
    public Object eval(Object param0)
            throws IllegalParameterException {
        return sinh(param0);
    }
    
    @Override
    public double evaluate(double param0) {
        // This primitive fast path does no type checks.
        return Math.sinh(param0);
    }    
    
    /**
     * Compute the hyperbolic sine of a object.
     * @param x input value.
     * @return Sineh of the input
     * @throws IllegalParameterException if parameter is not a number or Complex
     */
    public Object sinh(Object x) throws IllegalParameterException {
        Object ret;
        if(x instanceof Number) {
            // Numbers give a Double, and large magnitudes overflow to infinity, as sinh(1000)
            // does.
            ret = Math.sinh(((Number)x).doubleValue());
        }
        else if(x instanceof Complex) {
            // The complex result is returned with no conversion to Double, even when the imaginary
            // part is zero.
            ret = ((Complex)x).sinh();
        }
        else {
            throw new IllegalParameterException(this,0,x);
        }
        return ret;
    }
}
