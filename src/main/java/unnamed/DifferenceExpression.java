/*
 * Represents the difference of two functions. The base Expression receives the text
 * "(first)-(second)". Each function is also kept on its own, with multiplication made explicit
 * around Key.PI, together with its ExpressionEnum type.
 */
package unnamed;

import com.soltador.calculator.data.ExpressionEnum;
import com.soltador.calculator.data.Key;
import com.soltador.calculator.util.SKFMath;

/**
 * Expression for the difference of two functions.
 */
public final class DifferenceExpression extends Expression {
	private String firstExpression;
	private String secondExpression;
	private ExpressionEnum firstType;
	private ExpressionEnum secondType;

	public DifferenceExpression(final String firstExpression, final ExpressionEnum firstType,
			final String secondExpression, final ExpressionEnum secondType) {
		super("(" + firstExpression + ")" + "-" + "(" + secondExpression + ")");
		this.firstExpression = FormulaConverter.insertMultiplyAround(firstExpression, Key.PI + "");
		this.secondExpression = FormulaConverter.insertMultiplyAround(secondExpression, Key.PI + "");
		this.firstType = firstType;
		this.secondType = secondType;
	}

	/**
	 * Evaluates the stored first function at x through SKFMath, with "0" as the extra argument. A
	 * result that is not a number is logged, and the method returns 0.
	 */
	public final double evaluateAt(final double x) {
		double result = 0;
		try {
			// calculate first formula
			result = Double.parseDouble(SKFMath
					.evaluateAt(x, this.firstExpression, String.valueOf(0)));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}

	public final ExpressionEnum getFirstType() {
		return this.firstType;
	}

	public final ExpressionEnum getSecondType() {
		return this.secondType;
	}
}
