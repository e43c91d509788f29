package unnamed;

import java.util.List;

public final class Category {

    public String name;
    public List subCategories;

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
	return name;
    }
}
