/*
 * Single-method callback that returns the parsed node or throws ParseException.
 */
package unnamed;

import com.brarovel.jep.ParseException;

/**
 * Callback grammar matchers use to parse a sub-expression at the current token.
 */
public interface ExpressionParser {

    Node parse() throws ParseException;
}
