/*
 * Base for one-argument functions: run pops the operand, hands it to the subclass eval and pushes
 * the result.
 */
package com.brarovel.jep.functions;

import java.util.Stack;

/**
 * Base class for unary functions
 */
public abstract class UnaryFunction extends PostfixMathCommand {
    private static final long serialVersionUID = 330L;

    public UnaryFunction() {
        // Sets both the declared and current parameter counts to one.
        super(1);
    }
    
    public abstract Object eval(Object param0) throws IllegalParameterException;

    @Override
    public void run(Stack inStack)  throws IllegalParameterException {
        Object param0 = inStack.pop();
        inStack.push(eval(param0));
    }    
}
