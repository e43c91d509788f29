/*
 * Adds any positive number of stack operands through one shared Add instance. It folds from the
 * last argument back to the first.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

import java.util.Stack;

/**
 * Adds its parameters together.
 */
public class Sum extends PostfixMathCommand{
    private static final long serialVersionUID = 300L;
    /**
     * Static, so every Sum uses the same Add.
     */
    protected static Add addFun = new Add();
    
    /**
     * Default Constructor.
     */
    public Sum() {
        super();
        this.numberOfParameters = -1;
    }
    
    @Override
    public boolean checkNumberOfParameters(int n) {
        return n>0;
    }
    
    @Override
    public void run(Stack inStack) throws EvaluationException {
        checkStack(inStack); // check the stack 
        if(curNumberOfParameters <=0) {
            throw new EvaluationException("No arguments for Sum");
        }
        // The top value is the last argument, and each earlier one is added on its left. For
        // arguments a, b, c the result is a+(b+c), which keeps operand order.
        Object val = inStack.pop();
                
        for(int i=1; i<curNumberOfParameters; ++i) {
            Object valn = inStack.pop();
            val = addFun.add(valn, val);
        }
        // push the result on the inStack
        inStack.push(val);
    }
}
