/*
 * Orders formulas by a score in which one use outweighs 500 units of lastUsedTime; e.g. usage 3
 * against 1 with equal times gives 1000, so compare returns 1.
 */
package unnamed;

import java.util.Comparator;

/**
 * ranking formula by usageCount and lastUsedTime
 */
public final class FormulaComparator implements Comparator {

    @Override
    public final int compare(Object lhs, Object rhs) {
	Formula f1 = (Formula) lhs;
	Formula f2 = (Formula) rhs;

	// Most used usageCount
	long x = 500 * (f1.usageCount - f2.usageCount) - (f1.lastUsedTime - f2.lastUsedTime);
	return (x > 0 ? 1 : (x < 0 ? -1 : 0));
    }

}
