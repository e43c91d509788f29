package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.tokens.NumberToken;
import com.brarovel.jep.configurableparser.tokens.Token;

/**
 * Token matcher for hexadecimal numbers.
 * Sub-class of {@link RegExpTokenMatcher} and looks for  hexadecimal
 */
public class HexNumberTokenMatcher extends RegExpTokenMatcher {
  private static final long serialVersionUID = 300L;
  private transient NumberFactory numberFactory;

  /**
   * Instantiates a new hex number token matcher.
   */
  public HexNumberTokenMatcher() {
    super("0x[0-9a-fA-F]+");
  }

  public Token buildToken(String str) {
    Token t = null;
    try {
      // Drops the 0x prefix that the pattern guarantees, so 0x1F parses in base 16 to 31.
      Long l = Long.parseLong(str.substring(2), 16);

      t = new NumberToken(str,numberFactory.createNumber(l));
    } catch(ParseException | NumberFormatException e) { 
    }
    // Null means the value does not fit in a long or the number factory rejected it.
    return t;
  }

  public void init(Jep f) { 
    numberFactory = f.getNumberFactory();
  }
}
