package com.brarovel.jep.configurableparser;

import com.brarovel.jep.Jep;

import java.io.Serializable;
import java.util.Iterator;

import unnamed.TokenFilter;

/** Filter used to remove white space and comments */
public class WhiteSpaceCommentFilter implements TokenFilter, Serializable {
  /**
   * Holds no state, so every call to filter gets its own independent iterator.
   */
  private static final long serialVersionUID = 300L;

  /** default constructor */
  public WhiteSpaceCommentFilter() {
  }

  public void init(Jep f) {}

  /**
   * Wraps the input lazily. The first non-blank token is fetched as soon as the iterator is built.
   */
  public Iterator filter(Iterator input) {
    return new WSCIterator(input);
  }

}
