package unnamed;

/**
 * Plain data holder. Its public fields default to null.
 */
public final class ConstantPojo {
	public String label;
	public String content;
	public String value;
	@Override
	public final String toString() {
		return "ConstantPojo [label=" + label + ", content=" + content
				+ ", value=" + value + "]";
	}
	
	

}
