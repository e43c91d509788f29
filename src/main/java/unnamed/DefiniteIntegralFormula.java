package unnamed;

import com.soltador.calculator.util.SKFMath;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Create Definite Integrals Formula
 */
public final class DefiniteIntegralFormula {
	public String expression;
	public String function;
	private String variable;
	public String lowLimit;
	public String upperLimit;

	public DefiniteIntegralFormula(final String expression) {
		this.expression = expression;
		// tach ro tung thanh phan trong bieu thuc
		int index1 = 0, index2 = 0;

		// The four parts need three commas; with fewer all stay null.
		if (expression.contains("₏(") & expression.split(",", -1).length > 3) {
			index1 = expression.indexOf("₏(") + 2;
			index2 = expression.indexOf(",");
			this.function = expression.substring(index1, index2);
			index1 = expression.indexOf(",", index2 + 1);
			this.variable = expression.substring(index2 + 1, index1);
			index2 = expression.indexOf(",", index1 + 1);
			this.lowLimit = expression.substring(index1 + 1, index2);
			if (expression.endsWith(")")) {
				this.upperLimit = expression.substring(index2 + 1,
						expression.length() - 1);
			}
		}
	}

	public DefiniteIntegralFormula() {
	}

	public final String toString() {
		return "DefiniteIntegralsFormula [expression=" + this.expression
				+ ", Function=" + this.function + ", x=" + this.variable
				+ ", lowLimit=" + this.lowLimit + ", upperLimit="
				+ this.upperLimit + "]";
	}

	public static String normalize(String function, final String oldChar) {
		if (function == null) {
			return null;
		}
		function = FormulaConverter.insertMultiplyBefore(function, oldChar);
		function = FormulaConverter.insertMultiplyAfter(function, oldChar);
		return function;
	}

	/**
	 * Splits [a, b] at m and accepts the two halves when they differ from the whole by at most 15
	 * * eps, or when rec reaches 0, adding delta / 15 as a correction. Each level halves eps and
	 * lowers rec by one.
	 */
	private double adaptiveSimpson(final String f, final double a,
			final double b, final double eps, final double whole,
			final double fa, final double fb, final double fm, final int rec) {
		final double m = (a + b) / 2;
		final double lm = (a + m) / 2;
		final double rm = (m + b) / 2;
		// dung cong thuc Simpson vi phan da
		final double flm = Double.parseDouble(SKFMath.evaluateAt(lm, f,
				String.valueOf(0)));
		final double frm = Double.parseDouble(SKFMath.evaluateAt(rm, f,
				String.valueOf(0)));
		// (b - a) / 12 is the Simpson factor h / 6 for a half of width h = (b - a) / 2.
		final double left = (b - a) / 12 * (4 * flm + fa + fm);
		final double right = (b - a) / 12 * (4 * frm + fm + fb);
		final double delta = left + right - whole;
		if (rec <= 0 || Math.abs(delta) <= 15 * eps) {
			return left + right + delta / 15;
		}
		// Khong thoa dk roi phai lap da cap, cong ket qua lai voi nhau cho den khi thoa dieu kien
		return adaptiveSimpson(f, a, m, eps / 2, left, fa, fm, flm, rec - 1)
				+ adaptiveSimpson(f, m, b, eps / 2, right, fm, fb, frm,
						rec - 1);

	}

	private String integrate(final String function, final double lowLimit,
			final double upperLimit) {
		final double m = (lowLimit + upperLimit) / 2;
		final double h = upperLimit - lowLimit;
		String result;
		try {
			final double fa = Double.parseDouble(SKFMath.evaluateAt(lowLimit,
					function, String.valueOf(0)));
			final double fb = Double.parseDouble(SKFMath.evaluateAt(upperLimit,
					function, String.valueOf(0)));
			final double fm = Double.parseDouble(SKFMath.evaluateAt(m, function,
					String.valueOf(0)));
			// Simpson estimate for the whole interval, e.g. x^2 on [0, 1]: fa 0, fm 0.25, fb 1
			// gives 1/6 * (1 + 0 + 1) = 1/3.
			final double s = h / 6 * (4 * fm + fa + fb);

			// Tolerance 1e-6 with at most 10 levels of splitting.
			result = String.valueOf(adaptiveSimpson(function, lowLimit,
					upperLimit, 1e-6, s, fa, fb, fm, 10));
			result = new StringBuilder(result).toString();

		} catch (final NumberFormatException e) {
			e.printStackTrace();
			result = AppPrefs.ERROR_TAG;
		}
		return result;
	}

	public final String evaluate() {
		String Result = "";
		// Only the variable "x" is accepted, and neither limit may contain x. Parts the text
		// lacks, such as an upper limit without the closing bracket, stay null.
		if (this.variable == null || this.upperLimit == null
				|| !("x".equals(this.variable.trim()))) {
			Result = AppPrefs.ERROR_TAG;
		} else if (!this.lowLimit.contains("x")
				&& !this.upperLimit.contains("x")) {
			// tinh cac gia tri can da
			this.lowLimit = SKFMath.calculateValue(this.lowLimit,
					String.valueOf(0));
			this.upperLimit = SKFMath.calculateValue(this.upperLimit,
					String.valueOf(0));
			try {// chuyen doi cac gia tri can da ve so thuc.
				final double a = Double.parseDouble(this.lowLimit);
				final double b = Double.parseDouble(this.upperLimit);

				Result = integrate(this.function, a, b);
				// Tra ve ket qua co 6 chu so thap phan theo dinh dang US
				if (!AppPrefs.ERROR_TAG.equals(Result)) {
					final Double d = Double.parseDouble(Result);
					final DecimalFormat df = (DecimalFormat) DecimalFormat
							.getInstance(Locale.US);
					// US locale gives a dot separator, with at most six decimals and trailing
					// zeros dropped, e.g. 0.3333333 becomes "0.333333".
					df.applyPattern("0.######");
					Result = df.format(d);
				}

			} catch (final NumberFormatException e) {
				e.printStackTrace();
				Result = AppPrefs.ERROR_TAG;
			}
		} else {
			Result = AppPrefs.ERROR_TAG;
		}
		return Result;
	}
}
