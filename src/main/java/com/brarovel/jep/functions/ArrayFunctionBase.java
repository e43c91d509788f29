/*
 * Collects a function's arguments from the stack into a list, unpacks a single list argument, and
 * passes the values to the subclass's calc, whose result is pushed back onto the stack.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Base of functions of a list of values, such as min, max and avg. They take any number of
 * arguments; a single list argument, as in avg([1,2,3]), is taken as the list of values.
 */
public abstract class ArrayFunctionBase extends PostfixMathCommand {
	private static final long serialVersionUID = 300L;

	/** What a function does when it gets no values. */
	public enum ZeroLengthErrorBehaviour { EXCEPTION, NAN }

	protected ZeroLengthErrorBehaviour zeroLengthErrorBehaviour = ZeroLengthErrorBehaviour.EXCEPTION;

	public ArrayFunctionBase() {
		numberOfParameters = -1;
	}

	protected abstract Object calc(List values) throws EvaluationException;

	protected void throwAtLeastOneExcep() throws EvaluationException {
		throw new EvaluationException(getName() + ": at least one argument is needed");
	}

	@Override
	public void run(Stack stack) throws EvaluationException {
		checkStack(stack);
		List values = new ArrayList();
		for (Object o : asArray(stack))
			values.add(o);
		// Only a lone list is unpacked, into a new list: avg([1,2,3]) and avg(1,2,3) both give
		// [1,2,3], but avg([1,2],3) passes two values, a list and 3.
		if (values.size() == 1 && values.get(0) instanceof List)
			values = new ArrayList((List) values.get(0));
		stack.push(calc(values));
	}
}
