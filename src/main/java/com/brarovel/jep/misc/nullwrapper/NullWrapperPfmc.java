/*
 * Runs the wrapped command only when none of its current arguments is null, and otherwise replaces
 * all of those arguments on the stack with a single null.
 */
package com.brarovel.jep.misc.nullwrapper;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Stack;

/**
 * Wrapper that allows a PostfixMathCommand who does
 * not allow null arguments to return null when passed
 * a null argument.
 */
public class NullWrapperPfmc extends PostfixMathCommand {
	private static final long serialVersionUID = 331L;
	PostfixMathCommand fun;

	public NullWrapperPfmc(PostfixMathCommand fun) {
		this.fun = fun;
		numberOfParameters = fun.getNumberOfParameters();
	}

	@Override
	public void run(Stack s) throws EvaluationException {
		Object[] vals = new Object[curNumberOfParameters];
		boolean nullFound = false;
		// Pops from the last argument down so vals keeps call order, e.g. arguments a, b with b on
		// top give vals = [a, b].
		for (int i = curNumberOfParameters - 1; i >= 0; --i) {
			vals[i] = s.pop();
			if (vals[i] == null) {
				nullFound = true;
			}
		}
		
		if (nullFound) {
			s.push(null);
		} else {
			// Pushes the arguments back in the same order and copies the current argument count,
			// so the wrapped command sees the stack as it was.
			for (int i = 0; i < curNumberOfParameters; ++i) {
				s.push(vals[i]);
			}
			fun.setCurNumberOfParameters(curNumberOfParameters);
			fun.run(s);
		}
	}
}
