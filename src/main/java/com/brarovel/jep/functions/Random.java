/*
 * Pushes a pseudo-random Double from Math.random, at least 0 and below 1, onto the evaluation
 * stack, and takes no operands.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

import java.util.Stack;

/**
 * Calculates a random number between 0 and 1.
 */
public class Random extends PostfixMathCommand {

    private static final long serialVersionUID = 300L;
    /**
     * Default Constructor.
     */
    public Random() {
        super();
        // A count of zero makes the inherited check accept only calls with no arguments.
        this.numberOfParameters = 0;
    }
     
    @Override
    public void run(Stack inStack) throws EvaluationException {

        checkStack(inStack);
        double ret = Math.random();
        inStack.push(new Double(ret));
    }
}
