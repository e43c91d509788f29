/*
 * Pairs a rounded point with the ExpressionEnum of its x and y values. Rounding happens once in
 * the RoundedPoint constructor, so equals and hashCode compare the already rounded coordinates
 * together with both enums. compareTo orders points by their enums only.
 */
package unnamed;

import com.soltador.calculator.data.ExpressionEnum;

/**
 * A rounded point together with the expressions of its x and y values.
 */
public final class ExpressionPoint extends RoundedPoint implements Comparable {

    /**
     * @param valueX
     * @param valueY
     * @param pattern to round with
     * @param expX the expresion for x
     * @param expY the expression for y
     */
    public ExpressionPoint(final double valueX, final double valueY, final String pattern, final ExpressionEnum expX, final ExpressionEnum expY) {
	super(valueX, valueY, pattern);
	this.xExpression = expX;
	this.yExpression = expY;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public final int compareTo(final Object p) {
	// Ranks by a combined key, the x enum value times ten plus the y enum value; e.g. x=2, y=3
	// gives 23, which sorts after x=1, y=9 at 19. The coordinates play no part in the order.
	int order = (((ExpressionPoint) p).xExpression.getIntValue() * 10 + ((ExpressionPoint) p).yExpression.getIntValue());
	return ((this.xExpression.getIntValue() * 10 + this.yExpression.getIntValue()) - order);
    }

    private ExpressionEnum xExpression;

    /**
     * @return the xExpression
     */
    public final ExpressionEnum getXExpression() {
	return this.xExpression;
    }

    /**
     * @return the yExpression
     */
    public final ExpressionEnum getYExpression() {
	return this.yExpression;
    }

    private ExpressionEnum yExpression;

    /**
     * Equal on the rounded values and both expressions, so findRoots keeps a root reached from
     * several start points once.
     */
    @Override
    public final boolean equals(final Object o) {
	if (!(o instanceof ExpressionPoint)) {
	    return false;
	}
	ExpressionPoint p = (ExpressionPoint) o;
	return this.valueX == p.valueX && this.valueY == p.valueY
		&& this.xExpression == p.xExpression && this.yExpression == p.yExpression;
    }

    @Override
    public final int hashCode() {
	// Built from the same four values that equals compares, so equal points always hash alike; the
	// doubles are boxed into the array.
	return java.util.Arrays.hashCode(new Object[] {this.valueX, this.valueY, this.xExpression, this.yExpression});
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
	// Prints the raw rounded doubles, unlike RoundedPoint.toString, which uses the format and a
	// leading space.
	StringBuilder logPoint = new StringBuilder("(");
	logPoint.append(this.valueX);
	logPoint.append(", ");
	logPoint.append(this.valueY);
	logPoint.append(")");
	return logPoint.toString();
    }
}
