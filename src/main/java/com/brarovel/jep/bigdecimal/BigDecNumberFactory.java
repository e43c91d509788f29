/*
 * Turns primitives, boxed numbers, strings and booleans into BigDecimal values for the expression
 * evaluator. Each converter reads the MathContext field: when it is set, the value is built with a
 * rounding constructor; when it is null, the unrounded valueOf or plain constructor is used. The
 * constant getters hand out shared immutable instances, and setMathContext can replace the context
 * at any time.
 */
package com.brarovel.jep.bigdecimal;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.standard.Complex;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

/**
 * NumberFactory for BigDecimals.
 */
public class BigDecNumberFactory implements NumberFactory {

    private static final long serialVersionUID = 300L;
    static public final BigDecimal TWO = new BigDecimal("2");
    static public final BigDecimal MINUSONE = new BigDecimal("-1");
    
    /**
     * Null means no rounding; every createNumber call reads this field when it runs, so a later
     * setMathContext affects only values created afterwards.
     */
    protected MathContext mc =null;

    /**
     * Creates a BigDecNumberFactory.
     */
    public BigDecNumberFactory(MathContext mathContext) {
        this.mc = mathContext;
    }

    @Override
    public Object createNumber(double val) {
        // With a context, the exact binary value of the double is rounded, so 0.1 under a
        // seven-digit context gives 0.1000000; without one, valueOf goes through Double.toString
        // and gives 0.1.
        return mc!=null?new BigDecimal(val,mc):BigDecimal.valueOf(val);
    }

    @Override
    public Object createNumber(float val) {
        // In both branches the float is widened to double first, so 0.1f becomes
        // 0.10000000149011612 when no context is set.
        return mc!=null?new BigDecimal(val,mc):BigDecimal.valueOf(val);
    }

    @Override
    public Object createNumber(int val) {
        return mc!=null?new BigDecimal(val,mc):BigDecimal.valueOf(val);
    }

    @Override
    public Object createNumber(long val) {
        return mc!=null?new BigDecimal(val,mc):BigDecimal.valueOf(val);
    }

    @Override
    public Object createNumber(Complex val) {
        return null;
    }

    /* (non-Javadoc)
     * @see com.brarovel.jep.NumberFactory#createNumber(java.lang.Number)
     */
    @Override
    public Object createNumber(Number num) {
        // BigDecimal input is returned as it is, without rounding to the context; Byte and any
        // Number type not matched below give null.
        if(num instanceof BigDecimal) return num;
        if(num instanceof Double || num instanceof Float) {
            num = mc!=null?new BigDecimal(num.doubleValue(),mc):BigDecimal.valueOf(num.doubleValue());
        }
        else if(num instanceof Integer || num instanceof Short || num instanceof Long) {
            num = mc!=null?new BigDecimal(num.longValue(),mc):BigDecimal.valueOf(num.longValue());
        }
        else if(num instanceof BigInteger) {
            num = mc!=null?new BigDecimal((BigInteger)num,mc):new BigDecimal((BigInteger)num);
        } else {
            num = null;
        }
        return num;
    }

    @Override
    public Object createNumber(String val) {
        return mc!=null?new BigDecimal(val,mc):new BigDecimal(val);
    }

    @Override
    public Object createNumber(short val) {
        return mc!=null?new BigDecimal(val,mc):BigDecimal.valueOf(val);
    }

    @Override
    public Object createNumber(boolean val) {
        return val?BigDecimal.ONE:BigDecimal.ZERO;
    }

    @Override
    public JepComponent getLightWeightInstance() {
        // Returns this same instance, so every holder shares one context and sees any
        // setMathContext call.
        return this;
    }

    /**
     * @return the mathContext
     */
    public MathContext getMathContext() {
        return mc;
    }

    @Override
    public Object getMinusOne() {
        return MINUSONE;
    }

    @Override
    public Object getOne() {
        return BigDecimal.ONE;
    }

    @Override
    public Object getTwo() {
        return TWO;
    }

    @Override
    public Object getZero() {
        return BigDecimal.ZERO;
    }

    @Override
    public void init(Jep jep) {
        // do nothing
    }

    /**
     * @param mathContext the mathContext to set
     */
    public void setMathContext(MathContext mathContext) {
        this.mc = mathContext;
    }

}
