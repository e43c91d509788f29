/*
 * Immutable value pair; both fields are public and final and are read directly, without getters.
 */
package unnamed;

/**
 * A line of text for the trace list; colorIndex picks the formula's color.
 */
public final class ColoredLabel {
	public final String text;
	public final int colorIndex;

	public ColoredLabel(final String text, final int colorIndex) {
		this.text = text;
		this.colorIndex = colorIndex;
	}
}
