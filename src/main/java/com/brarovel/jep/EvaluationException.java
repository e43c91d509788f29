/*
 * Checked exception for failures while evaluating an expression, carrying a message, a cause, or
 * neither.
 */
package com.brarovel.jep;

/** Thrown when an expression cannot be evaluated. */
public class EvaluationException extends JepException {
	private static final long serialVersionUID = 300L;

	public EvaluationException() {
	}

	public EvaluationException(String message) {
		super(message);
	}

	public EvaluationException(Throwable cause) {
		super(cause);
	}
}
