/*
 * Evaluates the right operand, stores the value through the left operand's variable or its LValue
 * command, and returns it, so an assignment has the assigned value. It works on the unevaluated
 * tree, because the left side is a target and not a value.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;

import java.util.Stack;

import unnamed.EvaluatingFunction;
import unnamed.LValue;
import unnamed.Node;
import unnamed.VariableNode;

/**
 * The assignment operator x=value: sets the variable (or the LValue, such as an element) on
 * the left to the value on the right and returns that value.
 */
public class Assign extends PostfixMathCommand implements EvaluatingFunction {
	private static final long serialVersionUID = 300L;

	public Assign() {
		super(2);
	}

	@Override
	public Object evaluate(Node node, Evaluator ev) throws EvaluationException {
		Object value = ev.eval(node.getChild(1));
		Node lhs = node.getChild(0);
		if (lhs instanceof VariableNode) {
			// A constant's setValue returns false and keeps the old value, and this is reported as
			// an error naming the variable.
			if (!((VariableNode) lhs).variable.setValue(value))
				throw new EvaluationException("Cannot assign to the constant " + lhs.getName());
		} else if (lhs.getCommand() instanceof LValue) {
			((LValue) lhs.getCommand()).set(ev, lhs, value);
		} else {
			throw new EvaluationException("Assignment needs a variable or an element on its left");
		}
		return value;
	}

	@Override
	public void run(Stack s) throws EvaluationException {
		throw new EvaluationException("Assign: run should not have been called");
	}
}
