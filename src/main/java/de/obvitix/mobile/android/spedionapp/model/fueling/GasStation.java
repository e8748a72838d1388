/*
 * Maps a gas station read from XML, where every element is optional, and exposes its position and
 * name as a navigation destination. Coordinates are primitive doubles, so a missing element leaves
 * 0.0 rather than null.
 */
package de.obvitix.mobile.android.spedionapp.model.fueling;

import de.obvitix.mobile.navigation.base.destination.INavigationDestination;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GasStation implements Serializable, INavigationDestination
{
    @Element(required = false)
    public String Id;

    @Element(required = false)
    public String Brand;

    @Element(required = false)
    public String StationName;

    @Element(required = false)
    public double Latitude;

    /**
     * Autoboxes the primitive field, so it never returns null; it returns 0.0 when the element was
     * absent.
     */
    @Override
    public Double getLatitude()
    {
        return Latitude;
    }

    @Override
    public Double getLongitude()
    {
        return Longitude;
    }

    @Element(required = false)
    public double Longitude;

    @Element(required = false)
    public GasStationAddress Address;

    @Element(name = "IsAvailable", required = false)
    public boolean isAvailable;

    /**
     * Has no XML annotation, so parsing does not fill it, and it stays null unless assigned.
     */
    public Double airDistanceInMeter;

    public GasStation(final String id, final String brand, final String stationName, final double latitude, final double longitude, final GasStationAddress address, final boolean isAvailable)
    {
        Id = id;
        Brand = brand;
        StationName = stationName;
        Latitude = latitude;
        Longitude = longitude;
        Address = address;
        this.isAvailable = isAvailable;
    }

    /**
     * Lets the XML parser create an empty instance before it fills the fields.
     */
    public GasStation()
    {
    }

    /**
     * Uses the station name as the label, which may be null.
     */
    @Override
    public String getDestinationDescription()
    {
        return StationName;
    }
}
