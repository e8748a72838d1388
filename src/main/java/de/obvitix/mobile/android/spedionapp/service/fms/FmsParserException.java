/*
 * Checked exception carrying only a message; it sets no cause.
 */
package de.obvitix.mobile.android.spedionapp.service.fms;

public class FmsParserException extends Exception {

	private static final long serialVersionUID = -3608911037871078987L;

	public FmsParserException(final String msg) {
		super(msg);
	}

}
