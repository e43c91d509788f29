/*
 * Linked list entry holding a parser token, its position and its kind.
 */
package unnamed;

import com.brarovel.jep.parser.Token;

public final class TokenEntry
{

    public Token token;
    public int position;
    public TokenEntry next;
    public int kind;
}
