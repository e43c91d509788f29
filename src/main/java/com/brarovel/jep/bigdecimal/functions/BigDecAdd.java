package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.NaryBinaryFunction;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Add two big deciamsl.
 */
public class BigDecAdd extends NaryBinaryFunction {
    private static final long serialVersionUID = 340L;
    /**
     * Off by default, so String operands are rejected unless setAllowStrings(true) is called.
     */
    private boolean allowStrings = false;
    /**
     * Null means exact addition with no rounding; otherwise every sum is rounded to this context's
     * precision.
     */
    MathContext mc;

    /**
     * Construct a new BigDecAdd with a given MathContext.
     * @param mc MathContext to use
     */
    public BigDecAdd(MathContext mc) {
        super();
        this.mc=mc;
    }

    /**
     * Add two parameters.
     * @param param1 a
     * @param param2 b
     * @return the sums a+b
     * @throws IllegalParameterException params must be BigDecimal
     */
    @Override
    public Object eval(Object param1, Object param2)
            throws IllegalParameterException {

        Object result;

        // A null or non-numeric first operand fails every test below and ends in the exception
        // naming parameter 0.
        if (param1 instanceof BigDecimal) {
            if (!(param2 instanceof BigDecimal))
                throw new IllegalParameterException(this, 1, BigDecimal.class,
                        param2);
            BigDecimal bi1 = (BigDecimal) param1;
            BigDecimal bi2 = (BigDecimal) param2;
           // With a MathContext of precision 3, 1.23 + 0.004 gives 1.23; without one the exact
           // 1.234 is returned.
           result = (mc == null) ? bi1.add(bi2) : bi1.add(bi2, mc);
        } else if (allowStrings && (param1 instanceof String)
                && (param2 instanceof String)) {
            // Both operands must be String to concatenate; a String mixed with a BigDecimal is
            // rejected.
            result = ((String) param1).concat((String) param2);
        } else {
            throw new IllegalParameterException(this, 0, BigDecimal.class,
                    param1);
        }
        return result;
    }

    
    /**
     * Is string addition allowed.
     * @return the allowStrings
     */
    public boolean getAllowStrings() {
        return allowStrings;
    }


    /**
     * MathContext being used.
     * @return the MathContext used for addition
     */
    public MathContext getMathContext() {
        return mc;
    }


    /**
     * Should string addition be allowed?
     * @param allowStrings the allowStrings to set
     */
    public void setAllowStrings(boolean allowStrings) {
        this.allowStrings = allowStrings;
    }


    /**
     * Set the MathContext to use.
     * @param mc MathContext to use
     */
    public void setMathContext(MathContext mc) {
        this.mc = mc;
    }

}
