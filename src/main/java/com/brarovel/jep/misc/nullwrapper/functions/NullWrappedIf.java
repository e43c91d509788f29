package com.brarovel.jep.misc.nullwrapper.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.If;
import com.brarovel.jep.standard.Complex;

import unnamed.Node;

/**
 * Similar to if but returns null if an argument resolves to null
 */
public class NullWrappedIf extends If {

	private static final long serialVersionUID = 340L;
	/**
	 * Default Constructor
	 *
	 */
	public NullWrappedIf() {
		super();
	}

	/**
	 * Constructor with the value returned by the two argument form
	 * when the condition is not positive.
	 *
	 * @param falseVal
	 */
	public NullWrappedIf(Object falseVal) {
		super(falseVal);
	}



	@Override
	public Object evaluate(Node node,Evaluator ev) throws EvaluationException {
		double con = 0;
		int np = node.getChildCount();
		if (!checkNumberOfParameters(np)) {
			String msg = "If operator must have 3 or 4 arguments.";
			throw new EvaluationException(msg);
		}

		// Only the condition is evaluated up front, and each path evaluates at most one branch. A
		// null condition yields null with no branch evaluated.
		Object c = ev.eval(node.getChild(0));
		//1 evaluate arg1 and check if it is a Boolean,Complex or Number
		if(c==null) return null;
		else if (c instanceof Boolean) {
			// if the test returns a boolean, just evaluate the relavent branch
			Boolean b = (Boolean) c;
			// A Boolean condition picks child 1 or child 2 even when four arguments are given, so
			// child 3 is never used here.
			if (b.booleanValue()) {
				return ev.eval(node.getChild(1));
			} else {
				return np==2 ? falseValue : ev.eval(node.getChild(2));
			}
		} else if (c instanceof Complex) {
			// Only the real part of a Complex condition decides the branch.
			con = ((Complex) c).re();
		} else if (c instanceof Number) {
			con = ((Number) c).doubleValue();
			// A NaN condition is itself the result, and no branch is evaluated.
			if(Double.isNaN(con)) return con;
		} else {
			String msg = "Condition in if operator must be Boolean, Number or Complex.";
			throw new EvaluationException(msg);
		}

		//of real valued expressions we take the sign of a real part
		//
		// if con > 0 we return eval(child 1)
		// with two arguments we otherwise return falseValue
		// with three arguments or con < 0 we return eval(child 2)
		// otherwise we return eval(child 3)
		if (con>0) {
			return ev.eval(node.getChild(1));
		} else {
			//negative result or zero
			if(np==2) return falseValue;
            // With four arguments, con = -1 selects child 2 and con = 0 selects child 3.
            if(np==3 ||  con<0) return ev.eval(node.getChild(2));
				return ev.eval(node.getChild(3));
		}
	}
}
