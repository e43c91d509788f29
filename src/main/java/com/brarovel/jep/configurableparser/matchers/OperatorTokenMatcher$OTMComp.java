package com.brarovel.jep.configurableparser.matchers;

import java.io.Serializable;
import java.util.Comparator;

/**
 * compares two strings based on their length, longest first, and then alphabetically
 */
class OTMComp implements Serializable,Comparator {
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
