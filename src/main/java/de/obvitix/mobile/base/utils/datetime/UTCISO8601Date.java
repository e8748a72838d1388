package de.obvitix.mobile.base.utils.datetime;

import java.util.Date;

/**
 * Class representing an date in UTC. No conversion is implemented, the type only marks the value as UTC.
 */
public class UTCISO8601Date extends Date {

	/** Serial version id. */
	private static final long serialVersionUID = 3997860962381153430L;

	public UTCISO8601Date() {
		super();
	}

	/**
	 * Only the millisecond value is copied, with no zone shift.
	 */
	public UTCISO8601Date(Date date) {
		super(date.getTime());
	}
}
