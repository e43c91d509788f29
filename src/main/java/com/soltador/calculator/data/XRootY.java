/*
 * Provides a two-argument root function for the expression evaluator, computing the n-th root of x
 * as x raised to 1/n in double arithmetic.
 */
package com.soltador.calculator.data;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Stack;

public class XRootY extends PostfixMathCommand {
	private static final long serialVersionUID = 3467995179617830831L;

	public XRootY(){
		super();
		numberOfParameters = 2;
	}
	
	@Override
	public void run(Stack stack) throws EvaluationException {
		checkStack(stack);
		// The second operand sits on top of the stack, so it is popped first; operands 3 then 8
		// give n = 3 and x = 8, so the result is about 2.
		Object param2 = stack.pop();
		Object param1 = stack.pop();
		stack.push(xrooty(param1,param2));
	}
	
	public Object xrooty(Object param1, Object param2) throws EvaluationException {
		if (!(param1 instanceof Number) || !(param2 instanceof Number))
			throw new EvaluationException("Invalid parameter type");
		return xrooty(((Number)param1).doubleValue(),((Number)param2).doubleValue());
	}

	public static double xrooty(double n, double x) {
		return Math.pow(x, 1/n);
	}
	
}
