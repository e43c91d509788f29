/*
 * Replaces the top stack value with its real part. A Complex yields a new Double of its real
 * component, and any Number is pushed back unchanged, so an Integer 3 stays an Integer.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

import java.util.Stack;

/**
 * Return the real component of a number, i.e. return
 * numbers directly and for complex numbers the real component.
 */

public class Real extends PostfixMathCommand {

    private static final long serialVersionUID = 300L;

    public Real() {
        super();
        this.numberOfParameters = 1;
    }
     
    /**
     * Anything that is neither Complex nor Number throws, including null, because null fails both
     * instanceof tests.
     */
    public Number re(Object param0) throws EvaluationException {
        Number ret;
        if( param0 instanceof Complex) {
            ret = new Double( ((Complex)param0).re());
        } else if(param0 instanceof Number) {
            ret = (Number) param0;
        } else {
            throw new EvaluationException("Invalid parameter type");
        }
        return ret;
    }

    
    @Override
    public void run(Stack inStack) throws EvaluationException {

        checkStack(inStack);
        // Exactly one operand is consumed, which matches the parameter count of one set in the
        // constructor.
        Object param0 = inStack.pop();
        Number ret = re(param0);
        inStack.push(ret);
    }

}
