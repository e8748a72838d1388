/*
 * Holds a country code resolved for a coordinate, together with a timestamp, read from XML
 * attributes. It serves both as a location record through ILocation and as a source for
 * air-distance checks.
 */
package de.obvitix.mobile.android.spedionapp.model.geocode;

import android.location.Location;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.base.utils.datetime.UTCISO8601Date;
import de.obvitix.mobile.dtco.model.location.ILocation;

import java.util.Date;

import org.simpleframework.xml.Attribute;

public class ResolveCountryResult extends AbstractResult implements ILocation
{
    @Attribute(name = "resolvedCountry")
    public String resolvedCountry;

    /**
     * Returned directly by getTimeStamp as a Date.
     */
    @Attribute(name = "timeStamp")
    public UTCISO8601Date timeStamp;

    @Attribute(name = "latitude")
    public double latitude;

    @Attribute(name = "longitude")
    public double longitude;

    /**
     * Location.distanceBetween writes the ellipsoidal distance in meters into result[0], so a
     * one-element array is enough, because no bearing is wanted. The argument must not be null.
     */
    public float calcAirDistanceToLocationInMeter(final SerializableLocation location)
    {
        float[] result = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), this.latitude, this.longitude, result);
        return result[0];
    }

    @Override
    public String getCountryCode()
    {
        return resolvedCountry;
    }

    @Override
    public Date getTimeStamp()
    {
        return timeStamp;
    }
}
