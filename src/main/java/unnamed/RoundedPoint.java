/*
 * Rounds a pair of coordinates once, at construction, by formatting each with a DecimalFormat
 * pattern and parsing the text back, so points that look equal hold equal doubles. The no-argument
 * constructor only applies the default pattern and leaves both values at zero.
 */
package unnamed;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * helper class for rounding valueX and valueY with a decimal pattern
 *
 */
public class RoundedPoint {
    // US locale, so the formatted values can be parsed back with Double.parseDouble
    private DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance(Locale.US);

    /**
     * Default of up to six decimal places; the three-argument constructor applies its own pattern
     * and leaves this field at the default.
     */
    String pattern = "#.######";

    public double valueX;

    public double valueY;

    /**
     * Constructor with default rounding pattern
     */
    public RoundedPoint() {
	format.applyPattern(this.pattern);
    }

    public RoundedPoint(final double valueX, final double valueY, final String usePattern) {
	format.applyPattern(usePattern);
	// E.g. with the default pattern, 1.23456789 formats as "1.234568" and parses back to 1.234568.
	this.valueX = Double.parseDouble(this.format.format(valueX));
	this.valueY = Double.parseDouble(this.format.format(valueY));

	// normalize negative zero
	if ((this.valueX == -0.0) || (this.valueX == 0.0)) {
	    this.valueX = 0;
	}

	if ((this.valueY == -0.0) || (this.valueY == 0.0)) {
	    this.valueY = 0;
	}
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
	// a value that rounds to zero from below shows as 0, not -0
	StringBuilder logPoint = new StringBuilder(" ");
	logPoint.append(this.format.format(this.valueX).replaceFirst("^-0$", "0"));
	logPoint.append(", ");
	logPoint.append(this.format.format(this.valueY).replaceFirst("^-0$", "0"));
	return logPoint.toString();
    }
}
