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
 * Used to match opening and closing brackets free_form_expression enclosed 
 * by characters.
 *  
 * The contents can be comma separated lists (built with the list operator) 
 * or a single node. 
 */
public class ListOrBracketGrammarMatcher implements GrammarMatcher {
  private static final long serialVersionUID = 300L;

  private transient NodeFactory nodeFactory;
  private transient Operator listOperator;

  private final Token open, close, comma;
  
  /**
   * Instantiates a new list or bracket grammar matcher.
   *
   * @param open the open
   * @param close the close
   * @param comma the comma
   */
  public ListOrBracketGrammarMatcher(Token open, Token  close, Token  comma) {
    this.open = open;
    this.close = close;
    this.comma = comma;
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
     
    // main loop
    List argList = new ArrayList();
    // The first element is parsed directly after the open token. After each element a comma
    // continues, the close token ends, and anything else throws.
    while(true) {
      Node arg = parser.parse();
      argList.add(arg);
      // check for closing token
      if(close.equals(ts.current)) {
        break;
      }
      // look for comma
      if(!comma.equals(ts.current)) {
        throw new GrammarException("List:", close,(Token)ts.current);
      }
      ts.next();
    }
    ts.next();
 
    // A single element is returned unwrapped, so (x) is just x while (x,y) becomes a two-child
    // list node. A one-element list is never built here.
    if(argList.size()==1) {
      return (Node) argList.get(0);
    } else {
      return nodeFactory.buildOperatorNode(listOperator, (Node[]) argList.toArray(new Node[argList.size()]));  
    }
    
  }

}
