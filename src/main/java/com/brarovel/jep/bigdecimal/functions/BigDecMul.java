package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.NaryBinaryFunction;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Multiply two nubmers.
 */
public class BigDecMul extends NaryBinaryFunction {

    private static final long serialVersionUID = 300L;

    /**
     * Null gives the exact product, whose scale is the sum of the operands' scales.
     */
    MathContext mc;

    /**
     * Construct a new BigDecMul with a given MathContext.
     * @param mc MathContext to use
     */
    public BigDecMul(MathContext mc) {
        super();
        this.mc=mc;
    }

    /**
     * The the product of two parameters.
     * @param param1 a
     * @param param2 b
     * @return a*b
     * @throws IllegalParameterException params must be BigDecimal
     */
    @Override
    public Object eval(Object param1, Object param2)
            throws IllegalParameterException {
        // Each operand is checked separately so the exception names the failing position; a null
        // operand fails the test.
        if (!(param1 instanceof BigDecimal))
            throw new IllegalParameterException(this, 0, BigDecimal.class,
                    param1);
        if (!(param2 instanceof BigDecimal))
            throw new IllegalParameterException(this, 1, BigDecimal.class,
                    param2);
        BigDecimal bi1 = (BigDecimal) param1;
        BigDecimal bi2 = (BigDecimal) param2;

        // Exact: 1.5 * 2.25 = 3.375, scale 1 + 2 = 3. With a MathContext of precision 2 the same
        // product rounds to 3.4.
        return  (mc==null) ? bi1.multiply(bi2) : bi1.multiply(bi2,mc);
    }

    /**
     * @return the MathContext used for multiplication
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
