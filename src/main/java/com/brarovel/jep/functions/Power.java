package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

import unnamed.BinaryEvaluable;

/**
 * Command for the calculation of the power of a number.
 * A single parameter indicates if the result should always be a
 * real number or if complex results are to be allowed.
 * When negative numbers are raised to a non-integer power
 * NaN is returned in strict mode, whilst if complex results are
 * allowed a complex quantity will be returned.
 * <p>
 * The power operator is defined using the {@link Power#power(Object, Object)}
 * method which is also called from other complex methods.
 */

public class Power extends BinaryFunction implements BinaryEvaluable {

    private static final long serialVersionUID = 300L;
    /**
     * False allows a Complex result for a negative base with a non-integer exponent; true yields
     * NaN instead.
     */
    protected boolean strict = false;

    public Power() {
        super();
        strict = false;
    }

    public Power(boolean strict) {
        super();
        this.strict = strict;
    }
    
    /**
     * Calculates d raised to the nth power for integer values of n.
     */
    static public double power(double d, int n) {
        // Exponents 0 to 8 are unrolled, and larger n uses binary exponentiation; callers pass a
        // non-negative n and take the reciprocal themselves for negative exponents.
        double ret;
        switch (n) {
            case 0:
                ret = 1.0;
                break;
            case 1:
                ret = d;
                break;
            case 2:
                ret = d * d;
                break;
            case 3:
                ret = d * d * d;
                break;
            case 4:
                ret = d * d * d * d;
                break;
            case 5:
                ret = d * d * d * d * d;
                break;
            case 6:
                ret = d * d * d * d * d * d;
                break;
            case 7:
                ret = d * d * d * d * d * d * d;
                break;
            case 8:
                ret = d * d * d * d * d * d * d * d;
                break;
            default: {
                // The low bit is consumed here; for n=10 the loop multiplies in d^2 and d^8,
                // giving d^10.
                ret = ((n & 0x1) == 0) ? 1.0 : d; // odd or even
                n >>>= 1; // divide by two
                while (n != 0) {
                    d *= d;
                    if ((n & 0x1) != 0) {
                        ret *= d;
                    }
                    n >>>= 1; // divide by two
                }
            }
        }
        return ret;
    }
    
    /**
     * Calculates x raised to the y powerfor complex values.
     * Converts to doubles if the imaginary part is zero.
     */
    static public Object power(Complex x, Complex y) {
        Complex ret = x.power(y);
        // An exactly zero imaginary part collapses the result to a Double, so real results stay
        // real.
        if (ret.im() == 0) {
            return new Double(ret.re());
        } else {
            return ret;
        }
    }
    
    /**
     * Calculates z raised to the nth power.
     * Converts to doubles if the imaginary part is zero.
     */
    static public Object power(Complex z, Number n) {
        Complex ret = z.power(n.doubleValue());
        if (ret.im() == 0) {
            return new Double(ret.re());
        } else {
            return ret;
        }
    }
    
    /**
     * Calculates x raised to the y powerfor complex values.
     * Converts to doubles if the imaginary part is zero.
     */
    static public Object power(Number d, Complex z) {
        Complex ret = new Complex(d.doubleValue(), 0.0).power(z);
        if (ret.im() == 0) {
            return new Double(ret.re());
        } else {
            return ret;
        }
    }
    
    
    @Override
    public Object eval(Object param0, Object param1)
            throws EvaluationException {
        return power(param0, param1);    
    }
    
    @Override
    public double evaluate(double param0, double param1) {
        // Integral exponents use repeated multiplication; for example, 2^-3 is computed as
        // 1/power(2,3), which is 0.125.
        int i1 = (int)param1;
        if (param1 == i1) {
            return (i1 >= 0) ? power(param0, i1) : 1 / power(param0, -i1);
        } else {
            // A negative base with a fractional exponent gives NaN from Math.pow here, whatever
            // strict is.
            return Math.pow(param0, param1);
        }
    }

    public boolean isAllowComplexResults() {
        return !strict;
    }

    /**
     * General number raised to a general number function.
     */
    public Object power(Number x, Number y) {
        // An exponent counts as integral only if it survives a round trip through int, so a
        // whole exponent such as 40000 is integral.
        int i = y.intValue();
        double d = y.doubleValue();

        // Here the Complex result is returned as is, without the Double collapse that the static
        // complex overloads apply.
        if (x.doubleValue() < 0 && d != i) {
            return strict ? NaN : new Complex(x.doubleValue(), 0.0).power(y.doubleValue());
        }

        if (d == i) {
            if (d >= 0) {
                return new Double(power(x.doubleValue(), i));
            } else {
                return new Double(1 / power(x.doubleValue(), -i));
            }
        } else {
            return new Double(Math.pow(x.doubleValue(), y.doubleValue()));
        }
    }

    /**
     * This method takes two input objects and returns their value raised
     * to the power of the second parameter object. The correct
     * <code>power</code> method is selected based on the parameter types.
     *
     * @param param0 the value to be raised to a power.
     * @param param1 the power.
     * @return param0 raised to the power param1.
     * @throws com.brarovel.jep.EvaluationException if the parameter types are not supported.
     */
    public Object power(Object param0, Object param1) throws EvaluationException {
        // Dispatch is on runtime types; unsupported combinations, including null, fall through to
        // the exception.
        if (param0 instanceof Number) {
            if (param1 instanceof Number) {
                return power((Number) param0, (Number) param1);
            } else if (param1 instanceof Complex) {
                return power((Number) param0, (Complex) param1);
            }
        } else if (param0 instanceof Complex) {
            if (param1 instanceof Complex) {
                return power((Complex) param0, (Complex) param1);
            } else if (param1 instanceof Number) {
                return power((Complex) param0, (Number) param1);
            }
        }
        throw new EvaluationException("Invalid parameter type");
    }

    /**
     * The flag is stored inverted, so allowing complex results means strict is false.
     */
    public void setAllowComplexResults(boolean b) {
        strict = !b;
    }



}
