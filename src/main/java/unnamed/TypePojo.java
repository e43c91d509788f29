/*
 * Holds a type's name, image and untyped list of units, printed by toString.
 */
package unnamed;

import java.util.ArrayList;

public final class TypePojo {
	public String typeName;
	public String typeImage;
	public ArrayList units;
	@Override
	public final String toString() {
		return "TypePojo [typeName=" + typeName + ", typeImage=" + typeImage
				+ ", units=" + units + "]";
	}
	

}
