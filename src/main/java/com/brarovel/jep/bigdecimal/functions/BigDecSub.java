package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.functions.BinaryFunction;
import com.brarovel.jep.functions.IllegalParameterException;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Subtract two big deciamsl.
 */
public class BigDecSub extends BinaryFunction {
    private static final long serialVersionUID = 300L;
    
    /**
     * Null subtracts exactly; otherwise the difference is rounded to this context's precision.
     */
    MathContext mc;
    
    /**
     * Construct a new BigDecSub with a given MathContext.
     * @param mc MathContext to use
     */
    public BigDecSub(MathContext mc)
    {
        super();
        this.mc=mc;
    }

    /**
     * Subtract the second parameter from the first.
     * @param param1 a
     * @param param2 b
     * @return a - b
     * @throws IllegalParameterException the paramters must be BigDecimal
     */
    @Override
    public Object eval(Object param1, Object param2)
            throws IllegalParameterException {
        // Each operand is checked separately so the exception names the failing position, 0 or 1;
        // a null operand fails the test.
        if (!(param1 instanceof BigDecimal))
            throw new IllegalParameterException(this, 0, BigDecimal.class,
                    param1);
        if (!(param2 instanceof BigDecimal))
            throw new IllegalParameterException(this, 1, BigDecimal.class,
                    param2);
        BigDecimal bi1 = (BigDecimal) param1;
        BigDecimal bi2 = (BigDecimal) param2;

        // With a MathContext of precision 3, 1000 - 0.1 gives 1.00E+3 rather than the exact 999.9.
        return  (mc==null) ? bi1.subtract(bi2) : bi1.subtract(bi2,mc);
    }

    /**
     * MathContext being used.
     * @return the MathContext used for subtraction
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
