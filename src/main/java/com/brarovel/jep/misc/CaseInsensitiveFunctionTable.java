package com.brarovel.jep.misc;

import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.PostfixMathCommandI;

import java.util.Map;

/**
 * Function table that ignores the case of function names.
 * The class implementing function MUST create function with the exact case since this
 * is used in printing but function search is case insensitive.
 */
public class CaseInsensitiveFunctionTable extends FunctionTable {

	/** svuid */
	private static final long serialVersionUID = 300L;

	/**
	 * Constructor.
	 */
	public CaseInsensitiveFunctionTable() {
		super();
	}
	
	@Override
	public PostfixMathCommandI addFunction(String name, PostfixMathCommandI pfmc) {
		// A null command is stored without having its name set.
		if(pfmc!=null) {
			pfmc.setName(name);
		}
		// The map key is lower-cased but the command keeps the given case for printing. A name
		// differing only in case replaces the earlier entry.
		return (PostfixMathCommandI) table.put(name.toLowerCase(), pfmc);
	}

	@Override
	public boolean containsKey(String key) {
		return super.containsKey(key.toLowerCase());
	}
	
	@Override
	public PostfixMathCommandI getFunction(String name) {
		return (PostfixMathCommandI) table.get(name.toLowerCase());
	}

	@Override
	public FunctionTable shallowCopy() {
		FunctionTable copy = new CaseInsensitiveFunctionTable();
		for(Map.Entry<String, PostfixMathCommandI> me : entrySet()) {
			copy.addFunction(me.getKey(), me.getValue());
		}
		return copy;
	}

}
