/*
 * Reads and writes nested list elements. run receives all arguments at once, takes the first as
 * the outer list and lets each further index pick one element one level deeper, then pushes what
 * it reached. set walks the same way but evaluates the node's children itself and stops one level
 * early, so the last index names the slot that List.set replaces.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;

import java.util.Stack;

import unnamed.LValue;
import unnamed.Node;

/**
 * Element access a[i][j]: the first argument is a list (Vector), the others are 1-based indices
 * into it and its nested lists. Elements can be assigned to.
 */
public class Ele extends PostfixMathCommand implements LValue {
	private static final long serialVersionUID = 300L;

	public Ele() {
		numberOfParameters = -1;
	}

	@Override
	public boolean checkNumberOfParameters(int n) {
		return n >= 2;
	}

	private java.util.List asList(Object v) throws EvaluationException {
		if (!(v instanceof java.util.List))
			throw new EvaluationException("Element access needs a list, found " + v);
		return (java.util.List) v;
	}

	/** Zero-based position of the 1-based index in list. */
	private int position(java.util.List list, int n, Object index) throws EvaluationException {
		// For index 1 on a 3-element list, i is 0; index 0 or 4 falls outside 0..2 and throws,
		// naming the range 1..3.
		int i = asStrictInt(n, index) - 1;
		if (i < 0 || i >= list.size())
			throw new EvaluationException("Index " + index + " out of range 1.." + list.size());
		return i;
	}

	@Override
	public void run(Stack s) throws EvaluationException {
		Object[] args = asArray(s);
		Object v = args[0];
		for (int i = 1; i < args.length; i++) {
			java.util.List list = asList(v);
			v = list.get(position(list, i, args[i]));
		}
		s.push(v);
	}

	@Override
	public void set(Evaluator ev, Node node, Object value) throws EvaluationException {
		Object v = ev.eval(node.getChild(0));
		int last = node.getChildCount() - 1;
		for (int i = 1; i < last; i++) {
			java.util.List list = asList(v);
			v = list.get(position(list, i, ev.eval(node.getChild(i))));
		}
		java.util.List list = asList(v);
		list.set(position(list, last, ev.eval(node.getChild(last))), value);
	}
}
