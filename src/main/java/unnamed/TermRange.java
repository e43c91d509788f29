/*
 * Start index and length of one coefficient text in a PolynomialEquation's formula, filled in by
 * parse.
 */
package unnamed;

final class TermRange {

    public int length;
    public int start;
    final PolynomialEquation owner;

    TermRange(final PolynomialEquation polynomialEquation) {
       owner = polynomialEquation;
    }

}
