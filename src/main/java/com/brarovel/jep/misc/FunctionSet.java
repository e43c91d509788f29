package com.brarovel.jep.misc;

import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.PostfixMathCommandI;

import java.util.HashMap;
import java.util.Map;

/**
 * Convenience class for creating a function set.
 * 
 */
public class FunctionSet implements JepComponent {

	/** svuid */
	private static final long serialVersionUID = 330L;
	
	/** 
	 * Internal map to hold name to PostfixMathCommandI pairs.
	 */
	protected Map functions = new HashMap();
	
	/**
	 * Find the PostfixMathCommand associated with the name.
	 * @see java.util.Map#get(java.lang.Object)
	 */
	public PostfixMathCommandI get(Object key) {
		return (PostfixMathCommandI) functions.get(key);
	}

	@Override
	public JepComponent getLightWeightInstance() {
		// Returns itself, so every light-weight instance shares the same map.
		return this;
	}

	@Override
	public void init(Jep jep) {
		FunctionTable ft = jep.getFunctionTable();
		for(Object o : functions.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			String key = (String)e.getKey();
			PostfixMathCommandI pfmc = (PostfixMathCommandI)e.getValue();
			// Commands that are components are initialised with this Jep before being registered.
			if(pfmc instanceof JepComponent) {
				((JepComponent) pfmc).init(jep);
			}
			// Identity comparison skips re-adding when the table already holds this exact
			// instance.
			if(pfmc != ft.getFunction(key))
				ft.addFunction(key, pfmc);
		}
	}
	
	/**
	 * Add a new PostfixMathCommand
	 * @param key name of the PostfixMathCommand
	 * @param pfmc PostfixMathCommand
	 * @see java.util.Map#put(java.lang.Object, java.lang.Object)
	 */
	public PostfixMathCommandI put(String key, PostfixMathCommandI pfmc) {
		// Only this set changes. A Jep's function table sees the change after init runs again.
		return (PostfixMathCommandI) functions.put(key, pfmc);
	}

	/**
	 * Remove a PostfixMathCommand.
	 * @param key name of the PostfixMathCommand
	 * @see java.util.Map#remove(java.lang.Object)
	 */
	public PostfixMathCommandI remove(Object key) {
		// A function already added to a table by init stays in that table.
		return (PostfixMathCommandI) functions.remove(key);
	}
	
}
