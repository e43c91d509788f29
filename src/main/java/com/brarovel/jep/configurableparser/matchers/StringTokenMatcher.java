package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.configurableparser.tokens.StringToken;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementation of RegExpTokenMatcher that 
 * uses a pattern to match strings and return a StringTokens
 */
public class StringTokenMatcher extends RegExpTokenMatcher {
    private static final long serialVersionUID = 300L;
    private final char delim; 
    
    /**
     * Instantiates a new string token matcher.
     *
     * @param p the pattern
     * @param c the delimiter character
     */
    public StringTokenMatcher(Pattern p, char c) {
        super(p);
        delim = c;
    }
    
    /**
     * Double quote string matcher.
     *
     * @return the string token matcher
     */
    public static StringTokenMatcher doubleQuoteStringMatcher() {
        // Inside double quotes a backslash escapes any one character. Group 1 is the text between
        // the quotes.
        return new StringTokenMatcher(Pattern.compile("\"([^\"\\\\]*(\\\\.[^\"\\\\]*)*)\""),'"');
    }
    
    /**
     * Single quote string matcher.
     *
     * @return the string token matcher
     */
    public static StringTokenMatcher singleQuoteStringMatcher() {
        // No escapes here: the string ends at the first single quote.
        return new StringTokenMatcher(Pattern.compile("'([^']*)'"),'\'');
    }

    public Token buildToken(String nm) {
        // Tokens are built in match, which this class overrides.
        throw new UnsupportedOperationException("Attempt to call buildToken.");
    }

    public void init(Jep f) { /* nothing to do */ }

    public Token match(String s) {
        Matcher m = pattern.matcher(s);
        Token t = null;
        if(m.lookingAt()) {
            // Only escaped double quotes are unescaped. Source "x\"y" gives the value x"y, while
            // other escapes keep their backslash.
            String str = m.group(1).replace("\\\"", "\"");
            String source = m.group();
            t = new StringToken(source,str,delim,false);
        }
        return t;
    }
}
