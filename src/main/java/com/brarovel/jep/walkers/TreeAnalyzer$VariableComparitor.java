package com.brarovel.jep.walkers;

import com.brarovel.jep.Variable;

import java.io.Serializable;
import java.util.Comparator;

class TreeAnalyzer$VariableComparitor implements Serializable, Comparator {
	private static final long serialVersionUID = 330L;
	
	/**
	 * Orders variables by name alone, so two variables with the same name compare as equal.
	 */
	public int compare(Variable o1, Variable o2) {
		return o1.getName().compareTo(o2.getName());
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compare((Variable)o1,(Variable)o2);
	}
	
}
