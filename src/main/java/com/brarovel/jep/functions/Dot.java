/*
 * Computes the inner product of two lists by multiplying matching elements and adding the
 * products; when either operand is not a list, it multiplies the operands instead.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

import java.util.Vector;

/**
 * The dot operator: the inner product of two lists of equal length; other operands are
 * multiplied.
 */
public class Dot extends BinaryFunction {
	private static final long serialVersionUID = 300L;

	private final Add add = new Add();
	private final Multiply mul = new Multiply();

	@Override
	public Object eval(Object a, Object b) throws EvaluationException {
		if (!(a instanceof Vector && b instanceof Vector))
			return mul.mul(a, b);
		Vector u = (Vector) a, v = (Vector) b;
		if (u.size() != v.size() || u.isEmpty())
			throw new EvaluationException("Dot: lists must be of equal, non-zero length");
		// For example, [1,2] and [3,4] give 1*3 + 2*4 = 11; the sum starts from the first product,
		// so no zero element is needed.
		Object sum = mul.mul(u.get(0), v.get(0));
		for (int i = 1; i < u.size(); i++)
			sum = add.add(sum, mul.mul(u.get(i), v.get(i)));
		return sum;
	}
}
