package unnamed;

import com.brarovel.jep.ParseException;

import java.util.Iterator;

/**
 * Parses a stream of tokens into a tree.
 */
public interface GrammarParser extends ExpressionParser {

    /** Returns the tree of the tokens, or null if there are none. */
    Node parse(Iterator tokens) throws ParseException;
}
