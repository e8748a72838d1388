/*
 * Simple XML fills the public fields from the lat and lon attributes of a Position element, strict
 * = false lets other content pass unread, and the getters only return the fields.
 */
package de.obvitix.mobile.android.spedionapp.model.base;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Coordinates of an address, in degrees (WGS84). Both attributes are optional; a missing one
 * stays 0.0.
 */
@Root(name = "Position", strict = false)
public class Position implements Serializable
{
	private static final long serialVersionUID = -5146466950563950129L;

	@Attribute(required = false, name = "lat")
	public double latitude;

	@Attribute(required = false, name = "lon")
	public double longitude;

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}
}
