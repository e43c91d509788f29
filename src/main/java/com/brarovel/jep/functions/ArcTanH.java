/*
 * Computes the inverse hyperbolic tangent, with eval delegating to atanh and evaluate working on
 * primitive doubles. A real strictly between -1 and 1 uses 0.5*log((1+x)/(1-x)); any other real
 * gives NaN when strict and a Complex result otherwise.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

import unnamed.DoubleUnaryEvaluable;

public class ArcTanH extends UnaryFunction implements DoubleUnaryEvaluable {
    private static final long serialVersionUID = 330L;
    
    final private boolean strict;
    
        /** Create with strict = false. */
    public ArcTanH() {
        strict=false;
    }

    /**
     * @param strict set to true for strict real function.
     */
    public ArcTanH(boolean strict) {
        this.strict=strict;
    }

    /**
     * @param param base operand
     * @return result
     * @throws IllegalParameterException when the parameter is not a Number or Complex
     */
    public Object atanh(Object param)
    throws IllegalParameterException
    {
        Object result;
        if (param instanceof Number) {
            final double parm = ((Number) param).doubleValue();
            // Both bounds are exclusive: 0.5 gives 0.5*log(1.5/0.5) = 0.5*log 3 ≈ 0.549, while 1
            // or -1 falls to the later branches, and NaN is caught before the strict test so it
            // never becomes Complex.
            if(parm>-1 && parm < 1)
                result = Double.valueOf(0.5 * Math.log((1+parm)/(1-parm)));
            else if (Double.isNaN(parm))
                result = Double.NaN;
            else if(strict)
                result = Double.NaN;
            else
                result = new Complex(parm,0).atanh();
        } else if (param instanceof Complex) {
            result = ((Complex) param).atanh();
        } else
            throw new IllegalParameterException(this, 0, param);

        return result;
    }

    @Override
    public Object eval(Object param) throws IllegalParameterException {
        return atanh(param);
    }

    /**
     * Ignores strict: any value outside the open interval, including NaN, returns NaN.
     */
    public double evaluate(double x) {
        if(x>-1 && x< 1)
            return 0.5 * Math.log((1+x)/(1-x));
        else
            return Double.NaN;
    }

}
