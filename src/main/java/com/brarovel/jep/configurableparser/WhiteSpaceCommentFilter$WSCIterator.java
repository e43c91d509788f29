package com.brarovel.jep.configurableparser;

import com.brarovel.jep.configurableparser.tokens.Token;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Iterator that filters white space and comments
 */
class WSCIterator implements Iterator, Serializable {
  private static final long serialVersionUID = 300L;
  Iterator input;
  Token curTok;
  
  /**
   * Instantiates a new WSC iterator.
   *
   * @param input the input
   */
  public WSCIterator(Iterator input) {
    this.input = input;
    grab();
  }

  /**
   * Skips comment and white space tokens. Sets curTok to null once the input runs out, which is
   * what ends iteration.
   */
  void grab() {
    while(input.hasNext()) {
      Token t = (Token)input.next();
      if(!t.isComment() && !t.isWhiteSpace()) {
        curTok = t;
        return;
      }
    }
    curTok = null;
  }
  
  public boolean hasNext() {
    return curTok!=null;
  }


  /**
   * Returns the buffered token and prefetches the next one. Past the end this returns null rather
   * than throwing.
   */
  public Token next() {
    Token retTok = curTok;
    grab();
    return retTok;
  }


  public void remove() {
    throw new UnsupportedOperationException();
  }

}
