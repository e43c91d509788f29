/*
 * Common checked base exception: parse and evaluation failures both extend it, so callers can
 * catch either kind with one handler.
 */
package com.brarovel.jep;

/** Base class of the checked exceptions the engine throws. */
public class JepException extends Exception {
	private static final long serialVersionUID = 300L;

	public JepException() {
	}

	public JepException(String message) {
		super(message);
	}

	public JepException(Throwable cause) {
		super(cause);
	}
}
