package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

import unnamed.DoubleUnaryEvaluable;

/**
 * Command for the calculation of the secant of numbers.
 */
public class Secant extends UnaryFunction implements DoubleUnaryEvaluable {

    private static final long serialVersionUID = 330L;

    /**
     * Default constructor.
     */
    public Secant() {
        super();
    }

    @Override
    public Object eval(Object param0)
            throws IllegalParameterException {
        return sec(param0);
    }
     
    @Override
    public double evaluate(double param0) {
        // This primitive path does no type checks and handles no Complex input.
        return 1D/Math.cos(param0);
    }
    
    /**
     * Return the secant of the input.
     * If the input is a number then a double is returned else 
     * if it is a Complex the result is also complex.
     * @param x input
     * @return  secant of input
     * @throws IllegalParameterException if parameter is not a number or Complex.
     */
    public Object sec(Object x)  throws IllegalParameterException {
        Object ret;
        if (x instanceof Number) {
            // Any Number gives a Double, while Complex input takes the reciprocal of the complex
            // cosine.
            ret = 1/Math.cos(((Number)x).doubleValue());
        }
        else if (x instanceof Complex) {
            ret = ((Complex)x).cos().reciprocal();
        }
        else {
            // Index 0 identifies the only argument in the error.
            throw new IllegalParameterException(this,0,x);
        }
        return ret;
    }
}
