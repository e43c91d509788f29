package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.tokens.NumberToken;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.util.regex.Pattern;

/**
 * Token matcher for integers or floating point numbers.
 * Sub-class of {@link RegExpTokenMatcher} and looks for  integers or floating point numbers
 */
public class NumberTokenMatcher extends RegExpTokenMatcher {
  private static final long serialVersionUID = 300L;
  private transient NumberFactory numberFactory;

  /**
   * Instantiates a new number token matcher.
   * <p>The pattern 
   * <code>((\d+\.?\d*)|(\.\d+))</code> will match numbers such as 1, 2., 0.1, 10.12 and .45 only.
   *
   * @param str the regular expression
   */
  public NumberTokenMatcher(String str) {
    super(str);
  }

  /**
   * Instantiates a new number token matcher.
   *
   * @param p the pattern
   */
  public NumberTokenMatcher(Pattern p) {
    super(p);
  }

  /** 
   * Pattern for regular numbers such as 1, 2., 0.1, 10.12 and .45 
   * 
   * @return the number token matcher
   */
  public static NumberTokenMatcher  defaultNumberTokenMatcher() {
    // Both alternatives need at least one digit, so a lone dot is not a number. There is no
    // exponent part, so 1e5 matches only 1.
    return new NumberTokenMatcher("(\\d+\\.?\\d*)|(\\.\\d+)");
  }

  /** 
   * Pattern for regular numbers such as 1, 2., 0.1, 10.12 and .45
   * with exponent
   * 
   * @return the number token matcher
   */
  public static NumberTokenMatcher exponentNumberTokenMatcher() {
	    // The exponent group is optional and non-capturing, so 2.5e-3, 1E10 and .5 each match as
	    // one token.
	    return new NumberTokenMatcher("((\\d+\\.?\\d*)|(\\.\\d+))(?:[eE][+-]?\\d+)?");
	  }
    
  public Token buildToken(String str) {
    Token t =null;
    try {
      // The whole matched text, exponent included, goes to the number factory.
      t = new NumberToken(str,numberFactory.createNumber(str));
    } catch(ParseException e) {
    }
    // Null means the number factory rejected the text.
    return t;
  }

  public void init(Jep f) { 
    numberFactory = f.getNumberFactory();
  }
}
