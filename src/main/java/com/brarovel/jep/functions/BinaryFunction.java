/*
 * Base for two-argument functions: run takes the two operands off the evaluation stack, hands them
 * to eval in left-then-right order, and pushes the single result back.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

import java.util.Stack;

public abstract class BinaryFunction extends PostfixMathCommand {

	private static final long serialVersionUID = 330L;

	public BinaryFunction() {
		super(2);
	}
	
	public abstract Object eval(Object a, Object b) throws EvaluationException;
	
	@Override
	final public void run( Stack stack) throws EvaluationException {
		// The right operand sits on top of the stack, so it is popped first; for 6/3 this yields
		// param2=3, param1=6, and eval(6,3) returns 2.0.
		Object param2 = stack.pop();
		Object param1 = stack.pop();
		Object result = eval(param1,param2);
		stack.push(result);
	}
}
