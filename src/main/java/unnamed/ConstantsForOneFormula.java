/*
 * Pairs a key string with an untyped list of values; ConstantsFormulaComparator sorts these pairs,
 * and toString prints both fields.
 */
package unnamed;

import java.util.List;

public final class ConstantsForOneFormula {
	public String key;
	public List values;

	public final String toString() {
		return "ConstantsForOneFormula [key=" + this.key + ", values=" + this.values
				+ "]";
	}

	public ConstantsForOneFormula(final String key, final List values) {
		this.key = key;
		this.values = values;
	}
}
