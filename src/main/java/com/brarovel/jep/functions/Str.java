/*
 * Pops one value and pushes its toString text, so a Double 2.0 becomes the string "2.0".
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

import java.util.Stack;

/**
 * Converts a single parameter to a string.
 */
public class Str extends PostfixMathCommand {

    private static final long serialVersionUID = 300L;
    /**
     * Default Constructor.
     */
    public Str() {
        super();
        this.numberOfParameters = 1;
    }     

    @Override
    public void run(Stack inStack) throws EvaluationException {

        checkStack(inStack);
        Object param0 = inStack.pop();
        // A null operand throws NullPointerException here instead of an EvaluationException.
        Object ret = param0.toString();        
        inStack.push(ret);
    }
}
