package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

/**
 * Creates a complex number in polar form.
 * The two parameters are the modulus and the argument
 */
public class Polar extends BinaryFunction {
	
    private static final long serialVersionUID = 300L;

    /**
     * Default constructor.
     */
    public Polar() {
        super();
    }
    
    @Override
    public Object eval(Object param0, Object param1)
            throws IllegalParameterException {
        // Despite the names re and im, these are the modulus and the angle passed to polarValueOf.
        double re = asDouble(0, param0);
        double im = asDouble(1, param1);
        return Complex.polarValueOf(re, im);        
    }
}
