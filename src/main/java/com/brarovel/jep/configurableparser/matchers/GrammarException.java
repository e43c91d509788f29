package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.tokens.Token;

/**
 * Exception thrown when a token sequence does not match a grammar rule.
 * 
 * Messages have the form: <error> found "<actual>" expected "<expected>"
 */
public class GrammarException extends ParseException {
	private static final long serialVersionUID = 330L;
/**
 * actual may be null. expected is null when built with the one or two argument constructors.
 */
Token actual;
  Token expected;
  
  /**
   * Instantiates a new grammar exception.
   *
   * @param msg the msg
   * @param line the line
   * @param col the col
   */
  public GrammarException(String msg, int line, int col) {
    // Carries no tokens, so getActual and getExpected return null.
    super(msg, line, col);
  }

  /**
   * Instantiates a new grammar exception.
   *
   * @param error the error
   * @param actual the actual
   */
  public GrammarException(String error, Token actual) {
    // A null actual token shows as "null" with line and column -1. For example, ("List", x) gives:
    // List found "x".
    super(error +" found \""+(actual==null?"null":actual.getSource()) +"\"", 
          actual==null?-1:actual.getLineNumber(),
          actual==null?-1:actual.getColumnNumber());
    this.actual = actual;
    expected = null;
  }

  /**
   * Instantiates a new grammar exception.
   *
   * @param error the error
   * @param expected the expected
   * @param actual the actual
   */
  public GrammarException(String error, Token expected, Token actual) {
    // Position comes from actual, not expected. For example, ("Brackets:", ")", x) gives:
    // Brackets: found "x" expected ")".
    super(error +" found \""+(actual==null?"null":actual.getSource()) +
  	      "\" expected \"" + expected.getSource()+"\"", 
          actual==null?-1:actual.getLineNumber(),
          actual==null?-1:actual.getColumnNumber());
    this.actual = actual;
    this.expected = expected;
  }

  /**
   * Gets the actual.
   *
   * @return the actual
   */
  public Token getActual() { return actual;}
  
  /**
   * Gets the expected.
   *
   * @return the expected
   */
  public Token getExpected() { return expected;}
}
