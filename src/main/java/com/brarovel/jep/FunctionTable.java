package com.brarovel.jep;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** Class to hold a number of functions. */
public class FunctionTable implements JepComponent {
	private static final long serialVersionUID = 1L;

	/** Table mapping name to function */
	protected Map table;

	/** Create empty table */
	public FunctionTable() {
		// A HashMap, so keySet, toString and iteration order are unspecified.
		table = new HashMap();
	}

	/**
	 * Adds a function.
	 * Names should only be letters or digits, although this is not enforced.
	 *
	 * @param name The name of the function.
	 * @param pmc The function.
	 * @return the previous function associated with this name if there was one
	 * or null if there wasn't
	 */
	public PostfixMathCommandI addFunction(String name, PostfixMathCommandI pmc) {
		// The function is renamed to the key it is stored under, so one instance added under two
		// names keeps only the last name. A null function is stored without renaming.
		if(pmc!=null) pmc.setName(name);
		return (PostfixMathCommandI) table.put(name, pmc);
	}

	public void clear() {
		table.clear();
	}

	public boolean containsKey(String key) {
		return table.containsKey(key);
	}

	public boolean containsValue(PostfixMathCommandI value) {
		return table.containsValue(value);
	}

	public Set<Map.Entry<String, PostfixMathCommandI>> entrySet() {
		return table.entrySet();
	}

	/**
	 * Looks up a function by name.
	 * @param fname function name
	 * @return Function associated with this name or <tt>null</tt> if no function
	 * has the name.
	 */
	public PostfixMathCommandI getFunction(String fname) {
		return (PostfixMathCommandI) table.get(fname);
	}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.JepComponent#getLightWeightInstance()
	 */
	public JepComponent getLightWeightInstance() {
		// Returns this, so a lightweight instance shares the same table.
		return this;
	}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.JepComponent#init(com.brarovel.jep.Jep)
	 */
	public void init(Jep j) {
	}

	public boolean isEmpty() {
		return table.isEmpty();
	}

	public Set keySet() {
		return table.keySet();
	}

	/**
	 * remove a function from table.
	 * If the function doesn't exists no affect.
	 *
	 * @param name The name of the function.
	 * @return The function that was removed or null if the function did not exist.
	 */
	public PostfixMathCommandI remove(String name) {
		return (PostfixMathCommandI) table.remove(name);
	}

	/**
	 * makes a shallow copy, that is only the table is copied,
	 * but not the individual PostfixMathCommands.
	 * @return the shallow FunctionTable copy
	 */
	public FunctionTable shallowCopy() {
		FunctionTable newFT = new FunctionTable();
		Iterator it = table.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry me = (Map.Entry)it.next();
			// Going through addFunction sets each function's name to its key again. This is the
			// same value, but the copy shares the function objects with the original.
			newFT.addFunction((String)me.getKey(), (PostfixMathCommandI)me.getValue());
		}
		return newFT;
	}

	public int size() {
		return table.size();
	}

	public String toString() {
		Iterator it;
		int i = 0;
		StringBuilder fn = new StringBuilder("Functions: ");

		// A comma goes before every name but the first. An empty table gives "Functions: "
		// followed by a newline.
		for (it = table.keySet().iterator(); it.hasNext(); ++i) {
			if (i != 0) {
				fn.append(',');
			}
			fn.append(it.next());
		}
		fn.append('\n');
		return fn.toString();
	}

	public Collection values() {
		return table.values();
	}
}
