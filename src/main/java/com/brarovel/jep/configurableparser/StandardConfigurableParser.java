/*
 * Sets up a configurable parser by registering token matchers, a white space and comment filter,
 * and grammar matchers for brackets, calls, lists and element access.
 */
package com.brarovel.jep.configurableparser;

/**
 * Configurable parser with the standard grammar: comments, double quoted strings, numbers with
 * exponents, the operators of the operator table, brackets, function calls, lists [a,b],
 * element access a[i], identifiers, ";" between statements, and implicit multiplication
 * before "(" as in 2(x+1).
 */
public class StandardConfigurableParser extends ConfigurableParser {
	private static final long serialVersionUID = 300L;

	public StandardConfigurableParser() {
		super();
		// token matchers, tried in this order: comments before the "/" operator, numbers before
		// the "." operator
		addHashComments();
		addSlashComments();
		addDoubleQuoteStrings();
		addWhiteSpace();
		addExponentNumbers();
		addOperatorTokenMatcher();
		addSymbols("(", ")", "[", "]", ",");
		setImplicitMultiplicationSymbols("(");
		addIdentifiers();
		addSemiColonTerminator();
		// Drops the white space and comment tokens produced by the matchers registered above.
		addWhiteSpaceCommentFilter();
		// grammar matchers
		addBracketMatcher("(", ")");
		// Calls share "(" and ")" with plain brackets, and "," separates the arguments.
		addFunctionMatcher("(", ",", ")");
		addListMatcher("[", "]", ",");
		addArrayAccessMatcher("[", "]");
	}
}
