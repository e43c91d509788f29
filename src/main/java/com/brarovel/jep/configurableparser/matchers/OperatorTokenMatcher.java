package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.configurableparser.TernaryOperator;
import com.brarovel.jep.configurableparser.tokens.OperatorToken;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This looks at operator tables to determine which tokens to look for.
 * 
 * <ul>
 * <li>An operator starting with a word character is only recognized if it is not followed by further word characters.
 * <li>Longest match means that the input "abcd" with operators recognizing "a", "ab" and "abcd" will return "abcd" no matter which is defined first.
 * <li>Alternative symbols of an operator map to the same operator.
 * </ul>
 */
public class OperatorTokenMatcher implements TokenMatcher {
	private static final long serialVersionUID = 300L;

	/** Map of operator symbol to List of Operators. */
	private transient SortedMap operatorsBySymbol;

	/** Map of operator symbol to OperatorToken. */
    private transient SortedMap tokensBySymbol;

    /**
     * Appends op to the list already kept for s. Operators sharing a symbol end up together in one
     * OperatorToken.
     */
    private List registerSymbol(Operator op, String s) {
        List l = (List) operatorsBySymbol.get(s);
        if(l==null) l = new ArrayList();
        l.add(op);
        operatorsBySymbol.put(s, l);
        return l;
    }

    /** Initialise with a Jep expression parser */
    public void init(Jep f) {
        init(f.getOperatorTable());
    }

    /** Initialise with an operator table */
    public void init(OperatorTableI ot) {
        // Both maps use the length-first comparator, so iteration visits longer symbols first.
        // This is what makes the first hit in match the longest one.
        OTMComp comp = new OTMComp();
        // step 1. Sort all words and symbols based on length
        operatorsBySymbol = new TreeMap(comp);
        for(Iterator it = ot.getOperators().iterator();it.hasNext();) {
            Operator op =(Operator) it.next();
            String sym = op.getSymbol();

            // Operators flagged this way get no symbol, so this matcher never produces them.
            if(op.notInParser())
                continue;
            
            registerSymbol(op, sym);

            // Alternative symbols map to the same operator as the main symbol.
            List altSymbols = op.getAltSymbols();
            if(altSymbols!=null) {
                for(Iterator syms = altSymbols.iterator(); syms.hasNext();) {
                    String s = (String) syms.next();
                    registerSymbol(op, s);
                }
            }
            // The right-hand symbol of a ternary operator is registered against its right-hand
            // operator, so that symbol is recognised as a token by itself.
            if(op.isTernary()) {
            	sym = ((TernaryOperator)op).getRhsSymbol();
                registerSymbol(((TernaryOperator)op).getRhsOperator(), sym);
            }
        }

        // now build token maps for each symbol
        tokensBySymbol = new TreeMap(comp);
        // One token per symbol, holding every operator registered for it.
        for(Iterator it = operatorsBySymbol.keySet().iterator();it.hasNext();) {
            String sym = (String) it.next();
            tokensBySymbol.put(sym, new OperatorToken((List)operatorsBySymbol.get(sym)));
        }
    }

    /**
     * Requires init to have run. Returns null if no symbol starts s.
     */
    public Token match(String s) {
        Token foundToken = null;
        for(Iterator it = tokensBySymbol.keySet().iterator();it.hasNext();) {
            String symbol = (String) it.next();
            // check we match the start of the string
            if(!s.startsWith(symbol)) continue;
            boolean ok = true;
            // a leading run of word characters must be exactly the symbol
            Pattern p = Pattern.compile("\\w+");
            Matcher m = p.matcher(s);
            if(m.lookingAt()) {
                ok = m.group().equals(symbol);
            }
            if(ok) {
                foundToken = ((OperatorToken)tokensBySymbol.get(symbol)).cloneToken();
                break;
            }
            
        }
        return foundToken;
    }

    /**
     * toString method returns comma separated list of all symbols.
     *
     * @return the string
     */
    public String toString() {
        // Lists symbols longest first, each followed by a comma, including the last.
        StringBuffer sb = new StringBuffer();
        for(Iterator it = operatorsBySymbol.keySet().iterator();it.hasNext();)
            sb.append((String)it.next()+",");
        return sb.toString();
    }

    /**
     * compares two strings based on their length, longest first, and then alphabetically
     */
    static class OTMComp implements Serializable,Comparator {
        private static final long serialVersionUID = 300L;

        /**
         * compares based on string length first and then alphabetical
         */
        public int compare(Object o1, Object o2) {
            return compare((String) o1, (String) o2);
        }

        public int compare(String s1, String s2) {
            // avoid returning 0 when lengths are equal unless strings match
            int ld = s2.length()-s1.length();
            // Longer strings sort first. For "<=" and "<", ld is 1-2 = -1, so "<=" comes before "<".
            // Equal lengths fall back to alphabetical order.
            return ld==0?s1.compareTo(s2):ld;
        }

    }
}
