/*
 * Holds one top-level category, its name and the SubCategory list that FormulaRepository fills in
 * while loading; toString gives the name.
 */
package unnamed;

import java.util.List;

public final class Category {

    public String name;
    public List subCategories;

    public final String getName() {
	return name;
    }

    public final List getSubCategories() {
	return subCategories;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
	return name;
    }
}
