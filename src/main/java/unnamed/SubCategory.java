/*
 * Holds one second-level category, its name and the FormulaGroup list FormulaRepository fills in;
 * toString gives the name.
 */
package unnamed;

import java.util.List;

public final class SubCategory {

    public String name;
    public List groups;

    public final String getName() {
	return name;
    }

    public final List getGroups() {
	return groups;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
	return name;
    }
}
