package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;

import java.io.Serializable;

import unnamed.ExpressionParser;
import unnamed.Node;
import unnamed.TokenStream;

/**
 * Used to transform a token sequence into an expression parser node.
 * 
 * <p>If the matcher applies to the current position in the token stream
 * the token stream position will be advanced beyond the match and 
 * the expression node will be returned.
 * 
 * <p>Most matchers will have bracket like characters and so will try and
 * parse the inside expression(s) with a call back to the parser.
 */
public interface GrammarMatcher extends Serializable  {
  /** Used to initialise defaults etc. */
  void init(Jep j) ;
  
  /**
   * Match a sequence of tokens starting at the position 
   * of the iterator and return a corresponding node and 
   * advance the iterator.
   * 
   * @param ts the token iterator
   * @param parser the parser callback interface for parsing nested expressions
   * @return the node
   * @throws ParseException the generic parse exception
   */
  Node match(TokenStream ts, ExpressionParser parser) throws ParseException;
}
