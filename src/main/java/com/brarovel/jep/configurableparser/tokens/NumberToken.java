package com.brarovel.jep.configurableparser.tokens;

/**
 * Stores number tokens.
 *
 */
public class NumberToken extends Token {
	private static final long serialVersionUID = 300L;
	/** The number value. */
	Object value;
	/**
	 * Constructor
	 * @param source the source text
	 * @param value contains the number value
	 */
	public NumberToken(String source,Object value) {
		super(source);
		// The value is stored as given, with no numeric conversion.
		this.value = value;
	}	
	/** 
	 * Returns the value of node
	 * @return the value of the number 
	 */
	public Object getValue() { return value; }

	/** Returns true. */
	public boolean isNumber() { return true; }
	
	/** Returns true. */
	@Override
	public boolean isImplicitMulRhs() {
		// A number may stand on the right of an implicit multiplication.
		return true;
	}
}
