/*
 * init receives the Jep, and filter returns the iterator the parser reads instead of the original
 * one.
 */
package unnamed;

import com.brarovel.jep.Jep;

import java.util.Iterator;

/**
 * Filters the tokens between tokenizer and grammar parser.
 */
public interface TokenFilter {

    void init(Jep jep);

    Iterator filter(Iterator tokens);
}
