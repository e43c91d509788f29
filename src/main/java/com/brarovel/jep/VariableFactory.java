/*
 * Makes the Variable objects that a variable table uses, with a default value shared by the
 * variables created from a name alone.
 */
package com.brarovel.jep;

/**
 * Creates the variables of a {@link VariableTable}. Variables created without a value get the
 * default value.
 */
public class VariableFactory implements JepComponent {
	private static final long serialVersionUID = 300L;

	protected Object defaultValue = null;

	public Variable createVariable(String name, Object value) {
		return new Variable(name, value);
	}

	public Variable createVariable(String name) {
		Variable v = new Variable(name, defaultValue);
		// an undeclared variable has no value of its own yet
		v.setValidValue(false);
		return v;
	}

	/** A new variable with the name, value and constant flag of v. */
	public Variable copyVariable(Variable v) {
		Variable nv = createVariable(v.getName(), v.getValue());
		// Copies v's validity flag, because createVariable marks a null value invalid and any
		// other value valid, whatever v's flag was.
		nv.setValidValue(v.hasValidValue());
		nv.setIsConstant(v.isConstant());
		return nv;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	@Override
	public void init(Jep jep) {
	}

	@Override
	public JepComponent getLightWeightInstance() {
		// The same factory is handed out every time, so all users share one default value.
		return this;
	}
}
