package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

import unnamed.DoubleUnaryEvaluable;

/**
 * Command for the calculation of the natural logarithm of numbers.
 * Non-negative numbers give a Double, negative numbers give a Complex
 * result and NaN gives NaN.
 */
public class NaturalLogarithm extends UnaryFunction implements DoubleUnaryEvaluable {

    private static final long serialVersionUID = 300L;

    /**
     * Default Constructor.
     */
    public NaturalLogarithm() {
        super();
    }
    
    @Override
    public Object eval(Object param0)
            throws IllegalParameterException {
        return ln(param0);
    }
    
    @Override
    public double evaluate(double param0) {
        // This real-only path gives NaN for negative input, whereas eval returns a Complex.
        return Math.log(param0);
    }    

    public Object ln(Object x) throws IllegalParameterException {
        Object ret;

        if (x instanceof Number) {
            double xval = ((Number) x).doubleValue();

            // Zero passes this test, so ln(0) gives negative infinity as a Double rather than a
            // Complex.
            if (xval >= 0) {
                ret = Math.log(xval);
            } else if (Double.isNaN(xval)) {
                ret = PostfixMathCommand.NaN;
            } else {
                Complex cx = new Complex(xval);
                ret = cx.log();
            }
        } else if (x instanceof Complex) {
            Complex cxval = (Complex) x;
            ret = cxval.log();
        } else {
            throw new IllegalParameterException(this,0,x);
        }
        return ret;
    }
}
