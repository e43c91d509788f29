/*
 * Base of all tokens: it keeps the source text and a position, which stays -1 until setPosition is
 * called, and answers false to every kind test that a subclass does not override. Equality and
 * hashing use only the class and the source, so the position never affects them.
 */
package com.brarovel.jep.configurableparser.tokens;

import java.io.Serializable;

/**
 * A token read from the input: its source text and where it was found. Tokens are equal when
 * they are of the same class and have the same source, so a matched token equals the symbol
 * token it was cloned from.
 */
public abstract class Token implements Serializable, Cloneable {
	private static final long serialVersionUID = 300L;

	private final String source;
	private int lineNumber = -1;
	private int columnNumber = -1;

	public Token(String source) {
		this.source = source;
	}

	public String getSource() { return source; }
	public int getLength() { return source.length(); }
	public int getLineNumber() { return lineNumber; }
	public int getColumnNumber() { return columnNumber; }

	public void setPosition(int line, int col) {
		lineNumber = line;
		columnNumber = col;
	}

	/** A copy of this token, with all its fields. */
	public Token cloneToken() {
		try {
			// Object.clone copies fields shallowly, which is enough here: source is an immutable
			// String and the position fields are ints.
			return (Token) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean isBinary() { return false; }
	public boolean isPrefix() { return false; }
	public boolean isSuffix() { return false; }
	public boolean isTernary() { return false; }
	public boolean isOperator() { return false; }
	public boolean isNumber() { return false; }
	public boolean isIdentifier() { return false; }
	public boolean isString() { return false; }
	public boolean isFunction() { return false; }
	public boolean isComment() { return false; }
	public boolean isWhiteSpace() { return false; }
	/** True if the token can start the right operand of an implicit multiplication, as x in 2x. */
	public boolean isImplicitMulRhs() { return false; }

	@Override
	public boolean equals(Object o) {
		// Tokens of different classes never match, such as a symbol token "(" and a comment token
		// "("; tokens with the same source at different positions do match.
		return o != null && o.getClass() == getClass() && source.equals(((Token) o).source);
	}

	@Override
	public int hashCode() {
		// Hashing the source alone gives equal tokens equal hash codes.
		return source.hashCode();
	}

	@Override
	public String toString() {
		return "\"" + source + "\"";
	}
}
