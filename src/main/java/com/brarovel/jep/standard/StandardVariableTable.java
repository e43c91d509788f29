package com.brarovel.jep.standard;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.VariableFactory;
import com.brarovel.jep.VariableTable;

/**
 * Variable table with the constants pi and e, made by the Jep instance's number factory when
 * the table is first bound to it.
 */
public class StandardVariableTable extends VariableTable {
	private static final long serialVersionUID = 300L;

	public StandardVariableTable(VariableFactory vf) {
		setVariableFactory(vf);
	}

	@Override
	public void init(Jep jep) {
		super.init(jep);
		try {
			if (!containsKey("pi"))
				addConstant("pi", jep.getNumberFactory().createNumber(Math.PI));
			if (!containsKey("e"))
				addConstant("e", jep.getNumberFactory().createNumber(Math.E));
		} catch (JepException e) {
			// cannot happen: neither name is in the table
			throw new IllegalStateException(e);
		}
	}
}
