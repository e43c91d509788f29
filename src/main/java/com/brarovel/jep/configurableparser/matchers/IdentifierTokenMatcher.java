package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.Jep;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.configurableparser.tokens.FunctionToken;
import com.brarovel.jep.configurableparser.tokens.IdentifierToken;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.util.regex.Pattern;

/**
 * Implementation of {@link RegExpTokenMatcher}
 * that builds an identifier token, or a function token
 * if the name is found in the function table.
 */
public class IdentifierTokenMatcher extends RegExpTokenMatcher {
  private static final long serialVersionUID = 300L;
  private transient FunctionTable functionTable;

  /**
   * Instantiates a new identifier token matcher.
   * 
   * @param s the regular expression to match
   */
  public IdentifierTokenMatcher(String s) {
    super(s);
  }

  /**
   * Instantiates a new identifier token matcher.
   *
   * @param p the pattern
   */
  public IdentifierTokenMatcher(Pattern p) {
    super(p);
  }

  /** 
   * Pattern for basic identifiers of the form [a-zA-Z_]\w*  
   * @return the identifier token matcher
   */
  public static IdentifierTokenMatcher basicIndetifierMatcher() {
    // A leading digit is excluded, so numbers are never taken as identifiers.
    return new IdentifierTokenMatcher("[a-zA-Z_]\\w*");
  }

  /**
   * Match pattern for dotted identifiers such as variables in imperative languages [a-zA-Z_][\w\.]* 
   * 
   * @return the identifier token matcher
   */
  public static IdentifierTokenMatcher dottedIndetifierMatcher() {
    // Dots are allowed after the first character, so a.b.c is one identifier token. A leading dot
    // or digit is not matched.
    return new IdentifierTokenMatcher("[a-zA-Z_][\\w\\.]*");
  }
  
  public Token buildToken(String nm) {
    // init must have run so the function table is set. Any name found there becomes a function
    // token instead of an identifier.
    PostfixMathCommandI pfmc = functionTable.getFunction(nm);
    if(pfmc==null)
      return new IdentifierToken(nm);
    return new FunctionToken(nm, pfmc);
  }

  public void init(Jep f) { 
    functionTable = f.getFunctionTable();
  }
}
