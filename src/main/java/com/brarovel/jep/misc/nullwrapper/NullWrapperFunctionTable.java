/*
 * Builds a function table with the same names as the given table, where "if" maps to a new
 * NullWrappedIf and every other function is stored as the result of NullWrapper.wrap on the
 * original.
 */
package com.brarovel.jep.misc.nullwrapper;

import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.misc.nullwrapper.functions.NullWrappedIf;

import java.util.Map;

import unnamed.NullWrapper;

/**
 * Wrapper for the FunctionTable class where the functions
 * of the root table have been wrapped to handle null arguments.
 */
public class NullWrapperFunctionTable extends FunctionTable {

	private static final long serialVersionUID = 340L;
	
	FunctionTable root;
	
	public NullWrapperFunctionTable(FunctionTable root) {
		this.root=root;
		
		for(Map.Entry<String, PostfixMathCommandI> entry: root.entrySet()) {
			String key = entry.getKey();
			PostfixMathCommandI pf0 = entry.getValue();
			
			PostfixMathCommandI npf = getSpecialFunction(key, pf0);
			
			// Only names with no special replacement fall back to the generic wrapper; a subclass
			// can override getSpecialFunction to add more.
			if(npf==null) {
				npf = NullWrapper.wrap(pf0);
			}
			addFunction(key, npf);
		}
	}
	
	protected PostfixMathCommandI getSpecialFunction(String key, PostfixMathCommandI pf0) {
		if(key.equals("if")) {
			return new NullWrappedIf();
		}
		return null;
	}

}
