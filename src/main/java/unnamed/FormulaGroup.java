/*
 * Holds one named group of Formula objects, the innermost level of the category tree
 * FormulaRepository builds; toString gives the name.
 */
package unnamed;

import java.util.List;

public final class FormulaGroup {

    public String name;
    public List formulas;

    public final String getName() {
	return name;
    }

    public final List getFormulas() {
	return formulas;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
	return name;
    }
}
