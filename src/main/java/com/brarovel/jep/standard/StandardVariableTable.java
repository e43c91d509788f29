package com.brarovel.jep.standard;

import com.brarovel.jep.JepException;
import com.brarovel.jep.VariableFactory;
import com.brarovel.jep.VariableTable;

/**
 * Variable table that starts with the constants pi and e.
 */
public class StandardVariableTable extends VariableTable {
	private static final long serialVersionUID = 300L;

	public StandardVariableTable(VariableFactory vf) {
		setVariableFactory(vf);
		try {
			addConstant("pi", Math.PI);
			addConstant("e", Math.E);
		} catch (JepException e) {
			// cannot happen: the table is new
			throw new IllegalStateException(e);
		}
	}
}
