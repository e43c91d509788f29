/*
 * Wraps a token iterator so that comment and whitespace tokens are skipped, reading one
 * significant token ahead so that hasNext can answer without consuming input.
 */
package com.brarovel.jep.configurableparser;

import com.brarovel.jep.Jep;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.io.Serializable;
import java.util.Iterator;

import unnamed.TokenFilter;

/** Filter used to remove white space and comments */
public class WhiteSpaceCommentFilter implements TokenFilter, Serializable {
  private static final long serialVersionUID = 300L;

  /** default constructor */
  public WhiteSpaceCommentFilter() {
  }

  public void init(Jep f) {}

  public Iterator filter(Iterator input) {
    return new WSCIterator(input);
  }

  /**
   * Iterator that filters white space and comments
   */
  static class WSCIterator implements Iterator, Serializable {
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
      // Prefetching here makes hasNext correct before the first call to next.
      grab();
    }

    /**
     * Consumes input until a token that is neither comment nor whitespace, storing it in curTok;
     * null marks exhaustion.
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


    public Token next() {
      // Once the input is exhausted, this returns null instead of throwing NoSuchElementException.
      Token retTok = curTok;
      grab();
      return retTok;
    }


    public void remove() {
      throw new UnsupportedOperationException();
    }

  }
}
