/*
 * Compares two values for equality when either may be null. A null on either side is settled by
 * reference, so null with null gives true, and only two non-null values reach the EQ Comparative.
 */
package com.brarovel.jep.misc.nullwrapper.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.BinaryFunction;
import com.brarovel.jep.functions.Comparative;

/**
 * Null safe equality a&lt;=&gt;b: true when both are null, false when only one is, otherwise the
 * result of ==.
 */
public class NullSafeEquals extends BinaryFunction {
	private static final long serialVersionUID = 300L;

	private final Comparative eq = new Comparative(Comparative.EQ);

	@Override
	public Object eval(Object a, Object b) throws EvaluationException {
		if (a == null || b == null)
			return a == b;
		return eq.eval(a, b);
	}
}
