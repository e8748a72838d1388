/*
 * Unchecked exception for SVG parse failures, carrying a message, a cause, or both.
 */
package de.obvitix.mobile.android.spedionapp.util.svg;

public class SVGParseException extends RuntimeException {

	public SVGParseException(String message) {
		super(message);
	}

	public SVGParseException(String message, Throwable cause) {
		super(message, cause);
	}

	public SVGParseException(Throwable cause) {
		super(cause);
	}
}
