/*
 * Fills current and lookahead on construction and shifts them by one on each next; note is left to
 * callers.
 */
package unnamed;

import java.util.Iterator;

/**
 * Token iterator with a current token and one token of lookahead; both are null past the end.
 */
public final class TokenStream {

    private final Iterator tokens;
    public Object current;
    public Object lookahead;
    /** Extra text for error messages about the current token. */
    public String note;

    public TokenStream(Iterator tokens) {
        this.tokens = tokens;
        current = fetch();
        lookahead = fetch();
    }

    private Object fetch() {
        return tokens.hasNext() ? tokens.next() : null;
    }

    /** Moves to the next token. */
    public void next() {
        current = lookahead;
        // With tokens a and b, construction gives a and b, the first next gives b and null, and a
        // second next gives null and null.
        lookahead = fetch();
    }
}
