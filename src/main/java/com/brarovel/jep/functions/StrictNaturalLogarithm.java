package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

import unnamed.DoubleUnaryEvaluable;

/**
 * Command for the calculation of the logarithm of numbers, by default the
 * natural logarithm. The strict version returns NaN for negative numbers
 * instead of a complex result. Complex inputs give a Complex result.
 */
public class StrictNaturalLogarithm extends UnaryFunction implements DoubleUnaryEvaluable {

    private static final long serialVersionUID = 300L;

    /**
     * Holds the natural log of the base and is used as a divisor, since log_b(x) = ln(x)/ln(b);
     * the default of 1.0 gives the natural log.
     */
    private final double logBase;
    /**
     * Default Constructor.
     */
    public StrictNaturalLogarithm() {
        super();
        this.logBase = 1.0; // natural logarithm
    }
    
    public StrictNaturalLogarithm(double base) {
    	super();
    	// With base 10 this is about 2.3026, so an input of 100 gives 2.0.
    	this.logBase = Math.log(base); //precompute the log of the logarithm base
    }

    @Override
    public Object eval(Object param0)
            throws IllegalParameterException {
        return ln(param0);
    }
    
    @Override
    public double evaluate(double param0) {
        return Math.log(param0) / this.logBase;
    }
    
    public Object ln(Object x) throws IllegalParameterException {
        double xval;

        if (x instanceof Number) {
             xval = ((Number) x).doubleValue();            
        } else if (x instanceof Complex) {
            Complex cx = (Complex) x;
            // Complex input returns here, before the real-only sign test below.
            return new Complex(Math.log(cx.abs()) / this.logBase, cx.arg() / this.logBase);
        } else {
            throw new IllegalParameterException(this,0,x);
        }
        
        // Zero passes this test and gives an infinity, while negative input and NaN give NaN.
        if (xval >= 0) {
            return Math.log(xval) / this.logBase;
        } else {
            return PostfixMathCommand.NaN;
        }
    }

}
