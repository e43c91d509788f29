package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

import unnamed.DoubleUnaryEvaluable;

/**
 * Sine(x) calculates the sine of a number.
 * Input can be double or Complex.
 * Output is a Double for numbers and a Complex for Complex input.
 */
public class Sine extends UnaryFunction implements DoubleUnaryEvaluable {

    private static final long serialVersionUID = 300L;

    /**
     * Default constructor.
     */
    public Sine() {
        super();
    }
    
    @Override
    public Object eval(Object param0)
            throws IllegalParameterException {
        return sin(param0);
    }

    @Override
    public double evaluate(double param0) {
        // This primitive fast path does no type checks.
        return Math.sin(param0);
    }
    
    /**
     * Calculates the Sine function. 
     * @param x input quantity
     * @return Sine of input
     * @throws IllegalParameterException if parameter is not a number or Complex.
     */
    public Object sin(Object x) throws IllegalParameterException {
        Object ret;
        // Any Number subclass is converted to double first, so the result is always a Double.
        if (x instanceof Number) {
            double dx = ((Number)x).doubleValue();
            ret = new Double(Math.sin(dx));
        }
        else if (x instanceof Complex) {
            // Unlike Power, no conversion to Double is made when the imaginary part is zero.
            ret = ((Complex)x).sin();
        }
        else {
            // Index 0 identifies the only argument in the error.
            throw new IllegalParameterException(this,0,x);
        }
        return ret;
    }
    


}
