/*
 * One order state read from its value attribute; when the attribute is absent, value stays 0.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.additionalTimestamp;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class TourAdditionalTimestampState
{
	
	@Attribute(name = "value", required = false)
	public int value;

}
