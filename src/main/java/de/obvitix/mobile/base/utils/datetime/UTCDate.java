package de.obvitix.mobile.base.utils.datetime;

import java.util.Date;

/**
 * Class representing an date in UTC. No conversion is implemented, the type only marks the value as UTC.
 */
public class UTCDate extends Date {

	/** Serial version id. */
	private static final long serialVersionUID = -2661191690342366046L;

	/**
	 * Holds the current time, like new Date().
	 */
	public UTCDate()
	{
		super();
	}

	public UTCDate(Date date)
	{
		super(date.getTime());
	}
}
