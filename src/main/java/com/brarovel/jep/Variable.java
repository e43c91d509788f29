/*
 * Holds a name and a value, with one flag for whether the value is valid and another for whether
 * it may be changed.
 */
package com.brarovel.jep;

import java.io.Serializable;

/**
 * A named value. Made by a {@link VariableFactory}. A constant refuses new values.
 */
public class Variable implements Serializable {
	private static final long serialVersionUID = 300L;

	private final String name;
	private Object value;
	private boolean isConstant = false;
	private boolean validValue = false;

	protected Variable(String name, Object value) {
		this.name = name;
		this.value = value;
		// A value given at creation counts as valid only when it is not null.
		validValue = value != null;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Sets the value and marks it valid.
	 * @return false, leaving the value unchanged, if this is a constant
	 */
	public boolean setValue(Object object) {
		if (isConstant)
			return false;
		value = object;
		// Any value set here, null included, is marked valid.
		validValue = true;
		return true;
	}

	public boolean isConstant() {
		return isConstant;
	}

	public void setIsConstant(boolean b) {
		isConstant = b;
	}

	public boolean hasValidValue() {
		return validValue;
	}

	public void setValidValue(boolean val) {
		validValue = val;
	}

	@Override
	public String toString() {
		// An invalid value prints as null even when a default value is held, for example x: null.
		return name + ": " + (validValue ? String.valueOf(value) : "null") + (isConstant ? " (Constant)" : "");
	}
}
