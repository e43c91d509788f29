/*
 * Binds a variable table to a Jep instance. init runs the base binding first, then asks jep to add
 * its standard constants unless pi is already a key, so a repeated init does not add them again.
 */
package com.brarovel.jep.standard;

import com.brarovel.jep.Jep;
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
		if (!containsKey("pi"))
			jep.addStandardConstants();
	}
}
