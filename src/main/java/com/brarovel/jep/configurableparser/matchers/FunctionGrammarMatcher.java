package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.configurableparser.tokens.FunctionToken;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.util.ArrayList;
import java.util.List;

import unnamed.ExpressionParser;
import unnamed.Node;
import unnamed.TokenStream;

/**
 * Used to match functions with brackets and comma separated lists of 
 * arguments
 */
public class FunctionGrammarMatcher implements GrammarMatcher{
  private static final long serialVersionUID = 300L;

  private transient NodeFactory nodeFactory;
  private final Token open, close, comma;
  
  /**
   * Instantiates a new function grammar matcher.
   *
   * @param open the open
   * @param close the close
   * @param comma the comma
   */
  public FunctionGrammarMatcher(Token open, Token  close, Token  comma) {
    this.open = open;
    this.close = close;
    this.comma = comma;
  }
  
  public void init(Jep f) {
    nodeFactory = f.getNodeFactory();
  }
  
  public Node match(TokenStream ts, ExpressionParser parser) throws ParseException {
    // check if this is a FunctionToken
    Token t0 = (Token) ts.current;
    if(t0==null) return null;
    if(!t0.isFunction()) return null;
    // find name and function
    String name = t0.getSource();
    // Looked up only to be checked later. Nothing has been consumed yet.
    PostfixMathCommandI pfmc = ((FunctionToken)t0).getPfmc();
    
    // check the second token is an opening bracket
    if(!open.equals(ts.lookahead)) return null;
    // Both tokens are consumed only after the lookahead check. A bare function name with no
    // bracket leaves the stream untouched for other matchers.
    ts.next(); // move past function name
    ts.next(); // move past bracket
        
    // check for no arguments
    if(close.equals(ts.current)) {
      // The empty argument list is handled here because the loop below always parses at least one
      // argument.
      if(!pfmc.checkNumberOfParameters(0)) {
        throw new GrammarException("Function "+pfmc+": invalid number of arguments "+0, t0.getLineNumber(),t0.getColumnNumber());
      }
      ts.next(); // move past closing brackets
      return nodeFactory.buildFunctionNode(name, pfmc, new Node[0]);
    }
    
    // process arguments
    List argList = new ArrayList();
    // Comma separated arguments. After each argument a closing bracket ends the loop, a comma
    // continues it, and any other token throws.
    while(true) {
      Node arg = parser.parse();
      argList.add(arg);
      // check for closing bracket
      if(close.equals(ts.current)) {
        break;
      }
      // look for comma
      if(!comma.equals(ts.current)) {
        throw new GrammarException("Function "+pfmc+":", close,(Token)ts.current);
      }
      ts.next();
    }
    // Consumes the closing bracket that ended the loop.
    ts.next();
    // check function is legal
    if(!pfmc.checkNumberOfParameters(argList.size())) {
      // Reported at the function name's position because the argument count depends on the whole
      // list. For example, f(1,2) is checked with 2.
      throw new GrammarException("Function "+pfmc+": invalid number of arguments "+argList.size(), t0.getLineNumber(),t0.getColumnNumber());
    }
    
    return nodeFactory.buildFunctionNode(name, pfmc, 
        (Node[])argList.toArray(new Node[argList.size()]));
  }

}
