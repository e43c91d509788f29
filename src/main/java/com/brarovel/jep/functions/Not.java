package com.brarovel.jep.functions;

/**
 * Not(x) - logical not
 * By default number arguments are allowed (non-zero = false,
 * zero = true), but numbers can be disallowed through the constructor.
 */
public class Not extends UnaryFunction {

    private static final long serialVersionUID = 300L;
    boolean allowNumbers = true;
    
    /**
     * Default Constructor.
     */
    public Not() {
        super();
        this.numberOfParameters = 1;
    }
    
    /**
     * Passing true rejects numeric arguments, so only Boolean values are accepted.
     */
    public Not(boolean noNumbers) {    
        super();
        allowNumbers = !noNumbers;
    }
    
    @Override
    public Object eval(Object param0)
            throws IllegalParameterException {
        // For numeric input, zero maps to true and any non-zero value maps to false.
        return !asBool(0, param0,allowNumbers);
    }
    
}
