package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.tokens.Token;

import unnamed.ExpressionParser;
import unnamed.Node;
import unnamed.TokenStream;

/**
 * Used to match opening and closing brackets free_form_expression enclosed by characters.
 * Note that the contents will be matched to a single {@link Node} item.
 */
public class RoundBracketGrammarMatcher implements GrammarMatcher {
  private static final long serialVersionUID = 300L;

  private final Token open, close; 
	
  /**
   * Instantiates a new round bracket grammar matcher.
   *
   * @param openTok the open tok
   * @param closeTok the close tok
   */
  public RoundBracketGrammarMatcher(Token openTok, Token closeTok) {
    this.open = openTok;
    this.close = closeTok; 
  }

  public void init(Jep f) {
    // nothing to do
  }
  
  public Node match(TokenStream ts, ExpressionParser parser) throws ParseException {
    if(!open.equals(ts.current)) {
      // Returns null without consuming, so other matchers can be tried.
      return null;
    }
    ts.next();
    // The brackets add no node of their own. The inner expression is returned directly once the
    // closing bracket has been checked and consumed.
    Node n = parser.parse();
    if(!close.equals(ts.current)) {
      throw new GrammarException("Brackets:",close,(Token)ts.current);
    }
    ts.next();
    return n;
  }


}
