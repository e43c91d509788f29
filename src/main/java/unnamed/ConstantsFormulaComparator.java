/*
 * Sorts ConstantsForOneFormula pairs with longer keys first and equal-length keys in reverse
 * alphabetical order. On a tie, the longer value list comes first, and after that the first
 * differing element decides, again in reverse order.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;

public final class ConstantsFormulaComparator implements Comparator {
	public final int compare(final Object lhs, final Object rhs) {
		int compare = -1;
		final ConstantsForOneFormula left = (ConstantsForOneFormula) lhs;
		final ConstantsForOneFormula right = (ConstantsForOneFormula) rhs;

		final String leftKey = left.key;
		final String rightKey = right.key;

		// A null key on either side counts as a tie, so the value lists decide.
		if ((leftKey == null) | (rightKey == null)) {
			compare = 0;
		} else if (leftKey.length() > rightKey.length()) {
			compare = -1;
		} else if (leftKey.length() < rightKey.length()) {
			compare = 1;
		} else {
			compare = leftKey.compareTo(rightKey);
			// Negating puts "b" before "a"; the value elements below are reversed the same way.
			compare *= -1;
		}

		if (compare == 0) {
			final List leftValues = left.values;
			final List rightValues = right.values;

			if ((leftValues == null) | (rightValues == null)) {
				compare = 0;
			} else if (leftValues.size() > rightValues.size()) {
				compare = -1;
			} else if (leftValues.size() < rightValues.size()) {
				compare = 1;
			} else {
				for (int i = 0, size = leftValues.size(); i < size; i++) {
					String s1 = (String) leftValues.get(i);
					String s2 = (String) rightValues.get(i);

					// A null element counts as the empty string.
					s1 = s1 == null ? "" : s1;
					s2 = s2 == null ? "" : s2;

					compare = s1.compareTo(s2);
					compare *= -1;
					if (compare != 0) {
						break;
					}
				}
			}
		}
		return compare;
	}
}
