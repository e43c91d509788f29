package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.tokens.SymbolToken;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.util.ArrayList;
import java.util.List;

import unnamed.ExpressionParser;
import unnamed.Node;
import unnamed.TokenStream;

/**
 * used to match array access square bracket notation expressions of the form array[arg1][arg2]....
 */
public class ArrayAccessGrammarMatcher implements GrammarMatcher {
  private static final long serialVersionUID = 300L;

  private transient NodeFactory nodeFactory;
  private transient OperatorTableI operatorTable;

  private final Token open, close;
  
  /**
   * Instantiates a new array access grammar matcher.
   *
   * @param openTok the open tok
   * @param closeTok the close tok
   */
  public ArrayAccessGrammarMatcher(SymbolToken openTok, SymbolToken closeTok) {
    this.open = openTok;
    this.close = closeTok; 
  }

  public void init(Jep f) {
    nodeFactory = f.getNodeFactory();
    operatorTable = f.getOperatorTable();
  }  
  
  

  /**
   * Match pattern identifier[ ... ][ ... ] where ... can include all standard 
   * expressions.
   */
  public Node match(TokenStream ts, ExpressionParser p) throws ParseException {
    // check if this is an identifier token
    Token t0 = (Token) ts.current;
    // Returns null without consuming a token, so other matchers can be tried. Tokens are consumed
    // only after both checks pass.
    if(t0==null) return null;
    if(!t0.isIdentifier()) return null;
    // check the second token is an opening bracket
    if(!open.equals(ts.lookahead))
      return null;

    // move past identifier
    ts.next();

    // The first entry is the variable and the rest are the index expressions.
    List nodeList = new ArrayList(4);
    // the first node is the variable
    nodeList.add(nodeFactory.buildVariableNodeCheckUndeclared(t0.getSource()));
    // Repeats while another opening bracket follows. So a[1][2] gives nodeList [a, 1, 2] and one
    // element operator node with three children, not nested nodes.
    while(open.equals(ts.current)) {
      // get contents and append to node list     
      ts.next();
      // Each index is a full expression. The closing bracket must be the current token once the
      // callback returns.
      nodeList.add(p.parse());
      // move past close bracket
      if(!close.equals(ts.current)) {
        throw new GrammarException("ArrayAccess",close,(Token)ts.current);
      }
       ts.next();
    }
    Node[] params = (Node[])nodeList.toArray(new Node[nodeList.size()]);
    // The children array keeps the order variable first, then indices left to right.
    return nodeFactory.buildOperatorNode(operatorTable.getEle(), params);
  }

}
