/*
 * Base for functions of any arity. run pops curNumberOfParameters values from the stack into an
 * array, passes them to the subclass's eval and pushes the single result.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

import java.util.Stack;

/**
 * An n-ary function 
 */
public abstract class NaryFunction extends PostfixMathCommand {

	public NaryFunction() {
		super(-1); // variable arguments
	}

	public NaryFunction(int num) {
		super(num);
	}

	public abstract Object eval(Object[] param) throws EvaluationException;  

    @Override
    public void run(Stack s) throws EvaluationException
    {
    	Object[] param = new Object[curNumberOfParameters];
    	int i;

    	// Filling from the end restores call order, because the last argument sits on top of the
    	// stack.
    	for(i=curNumberOfParameters-1;i>=0;--i)
    		param[i] = s.pop();
    	Object result = eval(param);
    	s.push(result);
    }
	
	private static final long serialVersionUID = 330L;
}
