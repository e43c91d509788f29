/*
 * Joins two operands as text: each is converted by the inherited asString, and the second is
 * appended to the first.
 */
package com.brarovel.jep.functions.strings;

import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.NaryBinaryFunction;

public class Concat extends NaryBinaryFunction {

	/** svuid */
	private static final long serialVersionUID = 330L;

	public String concat(Object o1, Object o2)
			throws IllegalParameterException {
		return asString(-1,o1) + asString(-1,o2);
	}

	@Override
	public Object eval (Object o1, Object o2) throws IllegalParameterException {
		// eval only delegates, so concat alone decides the result.
		return concat(o1, o2);
	}
}
