/*
 * Plain holder for a labelled constant's text values, printed field by field by toString.
 */
package unnamed;

public final class ConstantPojo {
	public String label;
	public String constValue;
	public String value;
	@Override
	public final String toString() {
		return "ConstantPojo [label=" + label + ", constValue=" + constValue
				+ ", value=" + value + "]";
	}
	
	

}
