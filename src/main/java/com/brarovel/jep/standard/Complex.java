/*
 * Implements complex arithmetic and elementary functions, with each call returning a new instance.
 * Division goes through reciprocal, tan and tanh go through div, and the inverse functions are
 * built from the private add, sub and timesI steps with log and sqrt, following their own
 * formulas. power uses exp of w log z, or polar form for a real exponent, and handles a zero base
 * as its own case.
 */
package com.brarovel.jep.standard;

import java.io.Serializable;

/**
 * Immutable complex number re + im i. Functions return principal values.
 */
public class Complex implements Serializable {
	private static final long serialVersionUID = 300L;

	private final double re;
	private final double im;

	public Complex(double re, double im) {
		this.re = re;
		this.im = im;
	}

	public Complex(Number re) {
		this(re.doubleValue(), 0.0);
	}

	public static Complex polarValueOf(double modulus, double arg) {
		return new Complex(modulus * Math.cos(arg), modulus * Math.sin(arg));
	}

	public double re() { return re; }
	public double im() { return im; }
	public double abs() { return Math.hypot(re, im); }
	public double arg() { return Math.atan2(im, re); }

	public Complex neg() { return new Complex(-re, -im); }
	public Complex conj() { return new Complex(re, -im); }

	public Complex reciprocal() {
		double d = re * re + im * im;
		// For 3 + 4i, d is 25 and the result is 0.12 - 0.16i; for zero, d is 0 and both parts
		// become NaN.
		return new Complex(re / d, -im / d);
	}

	private Complex add(Complex c) { return new Complex(re + c.re, im + c.im); }
	private Complex sub(Complex c) { return new Complex(re - c.re, im - c.im); }
	/**
	 * (a, b) times i is (-b, a), so timesI().neg() multiplies by -i.
	 */
	private Complex timesI() { return new Complex(-im, re); }

	public Complex mul(Complex c) {
		return new Complex(re * c.re - im * c.im, re * c.im + im * c.re);
	}

	public Complex mul(double d) {
		return new Complex(re * d, im * d);
	}

	public Complex div(Complex c) {
		return mul(c.reciprocal());
	}

	public Complex sqrt() {
		double r = abs();
		if (r == 0.0) return new Complex(0.0, 0.0);
		double a = Math.sqrt((r + re) / 2);
		double b = Math.sqrt((r - re) / 2);
		// For -4, r is 4, a is 0 and b is 2, giving 2i; b takes the sign of im, so the root's
		// imaginary part has the same sign as the input's.
		return new Complex(a, im < 0 ? -b : b);
	}

	public Complex log() {
		return new Complex(Math.log(abs()), arg());
	}

	private Complex exp() {
		return polarValueOf(Math.exp(re), im);
	}

	public Complex power(Complex w) {
		if (re == 0.0 && im == 0.0)
			return new Complex(w.re == 0.0 && w.im == 0.0 ? 1.0 : 0.0, 0.0);
		return w.mul(log()).exp();
	}

	public Complex power(double d) {
		if (re == 0.0 && im == 0.0)
			return new Complex(d == 0.0 ? 1.0 : 0.0, 0.0);
		// For i squared, abs is 1 and arg is pi/2, so the result is polar(1, pi): about -1, with a
		// tiny imaginary part left by rounding.
		return polarValueOf(Math.pow(abs(), d), arg() * d);
	}

	public Complex sin() { return new Complex(Math.sin(re) * Math.cosh(im), Math.cos(re) * Math.sinh(im)); }
	public Complex cos() { return new Complex(Math.cos(re) * Math.cosh(im), -Math.sin(re) * Math.sinh(im)); }
	public Complex tan() { return sin().div(cos()); }
	public Complex sinh() { return new Complex(Math.sinh(re) * Math.cos(im), Math.cosh(re) * Math.sin(im)); }
	public Complex cosh() { return new Complex(Math.cosh(re) * Math.cos(im), Math.sinh(re) * Math.sin(im)); }
	public Complex tanh() { return sinh().div(cosh()); }

	private static final Complex ONE = new Complex(1.0, 0.0);
	private static final Complex I = new Complex(0.0, 1.0);

	/** -i log(iz + sqrt(1 - z^2)) */
	public Complex asin() {
		return timesI().add(ONE.sub(mul(this)).sqrt()).log().timesI().neg();
	}

	/** -i log(z + i sqrt(1 - z^2)) */
	public Complex acos() {
		return add(ONE.sub(mul(this)).sqrt().timesI()).log().timesI().neg();
	}

	/** i/2 log((i + z) / (i - z)) */
	public Complex atan() {
		return I.add(this).div(I.sub(this)).log().timesI().mul(0.5);
	}

	/** log(z + sqrt(z^2 + 1)) */
	public Complex asinh() {
		return add(mul(this).add(ONE).sqrt()).log();
	}

	/** log(z + sqrt(z + 1) sqrt(z - 1)) */
	public Complex acosh() {
		return add(add(ONE).sqrt().mul(sub(ONE).sqrt())).log();
	}

	/** log((1 + z) / (1 - z)) / 2 */
	public Complex atanh() {
		return ONE.add(this).div(ONE.sub(this)).log().mul(0.5);
	}

	/** True when both parts differ by at most tolerance. */
	public boolean equals(Complex other, double tolerance) {
		// This is an overload, not Object.equals, so hash-based collections and equals(Object)
		// ignore it.
		return Math.abs(re - other.re) <= tolerance && Math.abs(im - other.im) <= tolerance;
	}

	@Override
	public String toString() {
		return "(" + re + ", " + im + ")";
	}
}
