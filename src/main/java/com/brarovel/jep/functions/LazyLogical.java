/*
 * Evaluates a two-operand logical AND or OR lazily, working on the tree node so that the right
 * child is evaluated only when the left value does not already decide the result. Each operand
 * must be a Boolean, or a Number when allowNumbers is set, with nonzero meaning true. The id field
 * selects the operator through the AND and OR constants, and run, the stack path, throws instead.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;

import java.util.Stack;

import unnamed.EvaluatingFunction;
import unnamed.Node;

public class LazyLogical extends PostfixMathCommand implements EvaluatingFunction {

	protected int id;
	protected boolean allowNumbers = true;

	public static final int AND = 0;
	public static final int OR  = 1;

	public LazyLogical(int id) {
		this.id = id;
		numberOfParameters = 2;
	}

	/**
	 * Passing strictBoolean as true turns off number conversion, so a numeric operand raises an
	 * EvaluationException.
	 */
	public LazyLogical(int id, boolean strictBoolean) {
		this.id = id;
		numberOfParameters = 2;
		this.allowNumbers = !strictBoolean;
	}

	@Override
	public Object evaluate(Node node, Evaluator ev) throws EvaluationException {
		// calculate left hand side
		Object leftHand = ev.eval(node.getChild(0));
		boolean leftBool;
		if(leftHand instanceof Boolean) {
			leftBool = (Boolean)leftHand;
		}
		else if (allowNumbers && leftHand instanceof Number) {
			double d = ((Number)leftHand).doubleValue();
			// Any nonzero value counts as true, including NaN, since NaN != 0 holds.
			if(d!=0)
				leftBool=true;
			else
				leftBool=false;
		}
		else
			throw new EvaluationException("LazyLogical: left hand argument does not evaluate to Boolean");
		// construct result if possible
		switch(id) {
		// Short circuit: false AND x gives false and true OR x gives true without evaluating the
		// right child, so errors there are never reached.
		case AND: if(!leftBool) return Boolean.FALSE; break;
		case OR:      if(leftBool) return Boolean.TRUE; break;
		}
		// calculate right hand side
		boolean rightBool;
		Object rightHand = ev.eval(node.getChild(1));
		if(rightHand instanceof Boolean) {
			rightBool = (Boolean)rightHand;
		}
		else if (allowNumbers && rightHand instanceof Number) {
			rightBool = ((Number)rightHand).doubleValue()!=0;
		}
		else
			throw new EvaluationException("LazyLogical: right hand argument does not evaluate to Boolean");

		// Reaching here means the left side did not decide, so for AND (left true) and for OR
		// (left false) the result equals the right operand.
		return rightBool;	
	}


	/**
	 * Unused. Could cause problems as all parameters are calculated.
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void run(Stack stack) throws EvaluationException {
		throw new EvaluationException("Logical: run methods should not have been called");
	}

	/**
	 * Get the type, see AND and OR constants
	 * @return id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return true if numbers are automatically converted to boolean
	 */
	public boolean isAllowNumbers() {
		return allowNumbers;
	}

	private static final long serialVersionUID = 300L;

}
