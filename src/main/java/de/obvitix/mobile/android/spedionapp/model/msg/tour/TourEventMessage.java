/*
 * XML "TourEvent" element that extends Action with optional place, order and tour IDs. The tour ID
 * is a Long, while the other two are Integers.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour;

import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="TourEvent", strict = false)
public class TourEventMessage extends Action
{
	private static final long serialVersionUID = -9107114436234127397L;
	
	@Attribute(name="PlaceID", required = false)
	public Integer placeID;
	
	@Attribute(name="OrderID", required = false)
	public Integer orderID;
	
	@Attribute(name="TourID", required = false)
	public Long tourID;
	
}
