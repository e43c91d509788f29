package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

import unnamed.DoubleUnaryEvaluable;

/**
 * Command for the calculation of the square_root of numbers.
 * Single parameter indicate if the return value of the calculation should
 * be limited to real numbers or complex numbers are to be allowed.
 * <p>
 * <li> <b>strict</b>: If true result is always a Double. Trying to take the square root of a
 * negative number returns a NaN.
 */
public class SquareRoot extends UnaryFunction implements DoubleUnaryEvaluable {

    private static final long serialVersionUID = 300L;


    /**
     * Fixed at construction; true keeps every result real.
     */
    final boolean strict;
    public SquareRoot() {
        super();
        strict = false;
    }
    
    /**
     * Constructor.
     * @param strict <code>true</code> if result is to be restricted to real numbers
     */
    public SquareRoot(boolean strict) {
        super();
        this.strict = strict;
    }
     
    @Override
    public Object eval(Object param0)
            throws IllegalParameterException {
        return sqrt(param0);
    }
    
    @Override
    public double evaluate(double param0) {
        // Ignores strict, so a negative argument always gives NaN here.
        return Math.sqrt(param0);
    }
    
    public Object sqrt(Object param0) throws IllegalParameterException {
        Object ret;

        if (param0 instanceof Number) {
            double d = ((Number) param0).doubleValue();
            // Only negative numbers can produce a Complex; NaN fails d < 0 and so gets NaN from
            // Math.sqrt.
            if (d < 0) {
                ret = strict ? PostfixMathCommand.NaN : new Complex(d).sqrt();
            } else {
                ret = Math.sqrt(d);
            }
        } else if (param0 instanceof Complex) {
            // Complex input stays Complex whatever strict is.
            ret = ((Complex) param0).sqrt();
        } else {
            throw new IllegalParameterException(this,0,param0);
        }
        return ret;
    }
}
