/*
 * Keeps the second or third of three popped operands, depending on whether the first is true or a
 * nonzero number, and leaves the chosen one on the stack.
 */
package com.brarovel.jep.misc.javaops;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Stack;

/**
 * PostfixMathCommand to implement the ternary condition
 * operator<br>
 * &nbsp;ternaryCond ::= boolean_expression ( '?' ternaryCond ':' ternaryCond )*
 */
public class TernaryConditional extends PostfixMathCommand {
	private static final long serialVersionUID = 300L;

	public TernaryConditional() {
		super(3);
	}

	@Override
	public void run(Stack inStack) throws EvaluationException {
		// The last operand is on top of the stack, so the pops run third, second, first.
		Object arg3 = inStack.pop();
		Object arg2 = inStack.pop();
		Object arg1 = inStack.pop();
		if (arg1 instanceof Number) {
			// NaN counts as true here, and -0.0 counts as false.
			if (((Number) arg1).doubleValue() != 0.0) {
				inStack.push(arg2);
			} else {
				inStack.push(arg3);
			}
		} else if (arg1 instanceof Boolean) {
			if ((Boolean) arg1) {
				inStack.push(arg2);
			} else {
				inStack.push(arg3);
			}
		} else {
			// Any other first operand, including null, is an error.
			throw new EvaluationException(
					"?:, first argument must be Number or Boolean");
		}
	}
}
