package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.Operator;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.util.ArrayList;
import java.util.List;

import unnamed.ExpressionParser;
import unnamed.Node;
import unnamed.TokenStream;

/**
 * Used to match comma separated lists surrounded by start and stop tokens
 */
public class ListGrammarMatcher implements GrammarMatcher {
  private static final long serialVersionUID = 300L;

  private transient NodeFactory nodeFactory;
  private transient Operator listOperator;

  private final Token open, close, comma;

  /**
   * Instantiates a new token list grammar matcher.
   *
   * @param openTok the open tok
   * @param closeTok the close tok
   * @param commaTok the comma tok
   */
  public ListGrammarMatcher(Token openTok, Token closeTok, Token commaTok) {
    this.open = openTok;
    this.close = closeTok;
    this.comma = commaTok;
  }

  public void init(Jep f) {
    nodeFactory = f.getNodeFactory();
    listOperator = f.getOperatorTable().getList();
  }
  
  public Node match(TokenStream ts, ExpressionParser parser) throws ParseException {
    // check start token
    if(!open.equals(ts.current)) {
      // Returns null without consuming, leaving the token for other matchers.
      return null;
    }
    ts.next();

    // check for empty list
    if(close.equals(ts.current)) {
      // An empty list such as [] is handled before the loop, which always parses at least one
      // element. It builds a list node with no children.
      ts.next(); // move past closing brackets
      return nodeFactory.buildOperatorNode(listOperator, new Node[0]);
    }

    // main loop
    List argList = new ArrayList();
    // After each element the close token ends the list, a comma continues it, and anything else
    // throws.
    while(true) {
      Node arg = parser.parse();
      argList.add(arg);
      // check for closing token
      if(close.equals(ts.current)) {
        break;
      }
      // look for comma
      if(!comma.equals(ts.current)) {
        throw new GrammarException("List", close,(Token)ts.current);
      }
      ts.next();
    }
    // Consumes the close token that ended the loop.
    ts.next();

    // Children keep source order, so [1,2,3] gives a list node with three children.
    return nodeFactory.buildOperatorNode(listOperator, (Node[])argList.toArray(new Node[argList.size()]));
  }
}
