/*
 * Checked parse error that can carry the line and column where parsing failed; once a line is set,
 * the position is added to its message.
 */
package com.brarovel.jep;

/**
 * Thrown when an expression cannot be parsed. Line and column are 1-based; -1 means the position
 * is not known.
 */
public class ParseException extends JepException {
	private static final long serialVersionUID = 300L;

	private int lineNumber = -1;
	private int columnNumber = -1;

	public ParseException(String message) {
		super(message);
	}

	public ParseException(Throwable cause) {
		// Takes the cause's message as its own and keeps the cause for the stack trace.
		super(cause.getMessage());
		initCause(cause);
	}

	public ParseException(String message, int line, int col) {
		super(message);
		setPosition(line, col);
	}

	public void setPosition(int line, int col) {
		lineNumber = line;
		columnNumber = col;
	}

	public int getColumnNumber() {
		return columnNumber;
	}

	/** The message, followed by the position when it is known. */
	@Override
	public String getMessage() {
		String msg = super.getMessage();
		return lineNumber < 0 ? msg : msg + " at line " + lineNumber + ", column " + columnNumber;
	}
}
