package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.UnaryFunction;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Negate an expresion.
 */
public class BigDecNegate extends UnaryFunction {
    private static final long serialVersionUID = 300L;
    
    /**
     * Null negates exactly; otherwise the result is rounded, so -123.45 with precision 3 becomes
     * -123.
     */
    MathContext mc;

    /**
     * Create a new BigDecNegate.
     * @param mc MathContext to use
     */
    public BigDecNegate(MathContext mc) {
        super();
        this.mc=mc;
        // Fixes the operand count at one.
        numberOfParameters = 1;
    }

    /**
     * Negate the value, must be BigDecimal.
     * @param param a
     * @return -a
     * @throws IllegalParameterException params must be BigDecimal
     */
    @Override
    public Object eval(Object param) throws IllegalParameterException {
        // A null operand fails this test and is reported as parameter 0.
        if (!(param instanceof BigDecimal))
            throw new IllegalParameterException(this, 0, BigDecimal.class,
                    param);
        BigDecimal bi = (BigDecimal) param;
        return  (mc==null) ? bi.negate() : bi.negate(mc);
    }

    /**
     * The MathContext to use.
     * @return the MathContext to use
     */
    public MathContext getMathContext() {
        return mc;
    }

    /**
     * Set the MathContext to use.
     * @param mc MathContext to use
     */
    public void setMathContext(MathContext mc) {
        this.mc = mc;
    }
    
}
