/*
 * Stores a latitude/longitude pair with a UTC timestamp as the attributes timestamp, lat and lon
 * of a Position XML element, all of them optional.
 */
package de.obvitix.mobile.android.spedionapp.model.base;

import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.base.utils.datetime.UTCISO8601Date;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * position with timestamp, like {@link SerializableLocation}, but with XML
 * serialisation definitions
 */
@Root(name = "Position", strict = false)
public class PositionWithTimestamp implements Serializable
{
	@Attribute(required = false, name = "timestamp")
	public UTCISO8601Date			timestamp;
	/**
	 * A missing lat or lon attribute leaves the primitive default 0.
	 */
	@Attribute(required = false, name = "lat")
	public double					latitude;
	@Attribute(required = false, name = "lon")
	public double					longitude;

	public static PositionWithTimestamp fromSerializableLocation(SerializableLocation sLocation)
	{
		// A null location maps to null. Otherwise the coordinates are copied and the location's
		// timeStamp is wrapped in a UTCISO8601Date.
		if(sLocation == null) return null;
		PositionWithTimestamp pT = new PositionWithTimestamp();
		pT.timestamp = new UTCISO8601Date(sLocation.timeStamp);
		pT.latitude = sLocation.latitude;
		pT.longitude = sLocation.longitude;
		return pT;
	}
}
