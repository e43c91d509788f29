package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.standard.Complex;

import java.util.Stack;

import unnamed.EvaluatingFunction;
import unnamed.Node;

/**
 * If function
 * <p>If deliberately violates the Function convention of evaluating all its parameters to allow lazy evaluation
 * eg v=a>0?1/a:0 will not signal a divide by zero error.
 */
public class If extends PostfixMathCommand implements EvaluatingFunction {

	/**
	 * Default constructor.
	 */
	public If() {
		numberOfParameters = -1;
	}
	
	/**
	 * Constructor allowing a false value to be specified, enabling
	 * a two parameter form.
	 * @param falseValue value to be returned if condition false
	 */
	public If(Object falseValue)
	{
		this.falseValue = falseValue;
	}

	protected Object falseValue = null;
	
	/* (non-Javadoc)
	 * @see com.brarovel.jep.functions.PostfixMathCommand#checkNumberOfParameters(int)
	 */
	@Override
	public boolean checkNumberOfParameters(int n) {
		// The two-argument form is legal only when a non-null false value was supplied.
		return  n==3 || n==4 || (n==2 && falseValue!=null);
	}

	/* (non-Javadoc)
	 * @see unnamed.EvaluatingFunction#evaluate(unnamed.Node, com.brarovel.jep.Evaluator)
	 */
	@Override
	public Object evaluate(Node node, Evaluator ev) throws EvaluationException {
		int n = node.getChildCount();
		if(!checkNumberOfParameters(n))
			throw new EvaluationException("If operator must have 3 or 4 arguments.");

		// Only the condition is evaluated eagerly. Afterwards at most one branch is evaluated.
		Object ob = ev.eval(node.getChild(0));
		double v;
		if(ob instanceof Boolean) {
			boolean b = (Boolean)ob;
			if(b) {
				return ev.eval(node.getChild(1));
			}
			else {
				return n==2 ? falseValue : ev.eval(node.getChild(2));
			}
		}
		else if (ob instanceof Complex) {
			// Only the real part decides, so a purely imaginary condition counts as zero.
			v = ((Complex)ob).re();
		}
		else if (ob instanceof Number) {
			v = ((Number)ob).doubleValue();
			// A NaN condition is returned as the result without evaluating any branch.
			if(Double.isNaN(v))
				return v;
		}
		else
			throw new EvaluationException("Condition in if operator must be Boolean, Number or Complex.");

		if(v>0) {
			return ev.eval(node.getChild(1));
		}
		else {
			// With four arguments a negative condition picks the third argument and zero picks the
			// fourth, e.g. if(0,a,b,c) gives c.
			if(n==2)
				return falseValue;
			else if(n==3 || v<0)
				return ev.eval(node.getChild(2));
			else
				return ev.eval(node.getChild(3));
		}
	}

	/**
	 * @return the false value
	 */
	public Object getFalseValue() {
		return falseValue;
	}

	/**
	 * Unused.
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void run(Stack stack) throws EvaluationException {
		throw new EvaluationException("If: run methods should not have been called");
	}

	private static final long serialVersionUID = 300L;
}
