/*
 * Gives the sign of a number as -1.0, 0.0 or 1.0 through either the object path or the primitive
 * double path.
 */
package com.brarovel.jep.functions;

import unnamed.DoubleUnaryEvaluable;

/**
 * Command for the calculation of the signum of numbers.
 */
public class Signum extends UnaryFunction implements DoubleUnaryEvaluable {

    private static final long serialVersionUID = 330L;   

    /**
     * Default constructor.
     */
    public Signum() {
        super();
    }
     
    @Override
    public Object eval(Object param0)
            throws IllegalParameterException {
        // asDouble rejects non-numbers; NaN comes back as NaN and signed zeros keep their sign.
        double x = asDouble(0, param0);
        return Math.signum(x);
    }
    
    @Override
    public double evaluate(double param0) {
        return Math.signum(param0);
    }
    

}
