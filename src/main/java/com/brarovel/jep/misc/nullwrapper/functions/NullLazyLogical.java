package com.brarovel.jep.misc.nullwrapper.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Stack;

import unnamed.EvaluatingFunction;
import unnamed.Node;

/**
 * Lazy logical AND / OR which returns null if an evaluated argument is null.
 */
public class NullLazyLogical extends PostfixMathCommand implements EvaluatingFunction {
    private static final long serialVersionUID = 331L;
	int id;

	/**
	 * Constant to define the Logical AND operation.
	 */
	public static final int AND = 0;
	/**
	 * Constant to define the Logical OR operation.
	 */
	public static final int OR = 1;

	/**
	 * Constructor
	 *
	 *@param id The id of the operation to perform.
	 */
	public NullLazyLogical(int id) {
		this.id = id;
		this.numberOfParameters = 2;
	}

	boolean allowNumbers = true;

	/**
	 * Constructor
	 *
	 * @param id The id of the operation to perform.
	 * @param noNumbers if true then numbers are not allowed as arguments.
	 */
	public NullLazyLogical(int id, boolean noNumbers) {
		this.id = id;
		this.numberOfParameters = 2;
		this.allowNumbers = !noNumbers;
	}

	@Override
	public Object evaluate(Node node,Evaluator ev) throws EvaluationException {
		// The left operand is always evaluated first, and a null left returns null before the
		// right operand is touched.
		Object l =  ev.eval(node.getChild(0));
		boolean left;

		if (l==null) return null;
		else {
			if(l instanceof Boolean)
				left = ((Boolean) l).booleanValue();
			else if(allowNumbers && l instanceof Number)
			{
				// Numbers count as true when non-zero: 0.5 is true, 0 and -0.0 are false, and NaN
				// is true because NaN != 0.
				double val =((Number) l).doubleValue();
				left = val!=0d;
			}
			else
				throw new EvaluationException("LazyLogical: left hand argument does not evaluate to Boolean");
		}

		// Only AND and OR can end early; any other id goes on to evaluate the right operand.
		switch (id) {
		case AND:
			if (!left) return Boolean.FALSE; // shortcut
			break;
		case OR:
			if (left) return Boolean.TRUE; // shortcut
			break;
		}

		boolean right;
		// The right operand is evaluated only when the left did not decide the result, so a null
		// right still gives null even when the left is true for AND.
		l =  ev.eval(node.getChild(1));
		if (l==null) return null;
		else {
			if(l instanceof Boolean)
				right = ((Boolean) l).booleanValue();
			else if(allowNumbers && l instanceof Number)
			{
				double val =((Number) l).doubleValue();
				right = val!=0d;
			}
			else
				throw new EvaluationException("LazyLogical: right hand argument does not evaluate to Boolean");
		}
		// Once the left operand has not decided the outcome, the result equals the right operand
		// for both AND and OR.
		return right;
	}


	@Override
	public void run(Stack s) throws EvaluationException {
		// This command works only through evaluate, which controls whether the right operand runs;
		// stack-based calls are rejected.
		throw new EvaluationException(
				"Logical: run methods should not have been called");
	}
}
