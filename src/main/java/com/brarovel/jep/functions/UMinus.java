package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

import unnamed.DoubleUnaryEvaluable;

/**
 * Command for the negation of a single parameter.
 * UMinus is a unary function equivalent to negation.
 * It differs subtly from the result of arithmetic negation
 * when applied to zero.
 */
public class UMinus extends UnaryFunction implements DoubleUnaryEvaluable {

    private static final long serialVersionUID = 300L;

    /**
     * Default constructor.
     */
    public UMinus() {
        super();
    }
     
    @Override
    public Object eval(Object param0)
            throws IllegalParameterException {
        return umin(param0);
    }
    
    @Override
    public double evaluate(double param0) {
        // Negating 0.0 gives -0.0, whereas 0 - x would give 0.0.
        return -param0;
    }
    
    public Object umin(Object param0) throws IllegalParameterException {
        Object ret;
        if (param0 instanceof Number) {
            // Every Number becomes a Double, so negating Integer 3 gives -3.0.
            ret = new Double(-((Number)param0).doubleValue());
        } else if (param0 instanceof Complex) {
            Complex cz = (Complex)param0;
            // Complex input is negated by its own neg method and stays Complex.
            ret = cz.neg();
        } else {
            throw new IllegalParameterException(this,0,param0);
        }
        return ret;
    }
    
}
