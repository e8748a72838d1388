/*
 * A latitude and longitude pair read from XML attributes. It can be built from an ILocation and
 * converted to the Maps LatLng type.
 */
package de.obvitix.mobile.android.spedionapp.model.geofence;

import com.google.android.gms.maps.model.LatLng;

import de.obvitix.mobile.fms.model.ILocation;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "GeoPoint")
public class GeoPoint
{
    @Attribute
    public double Lat;

    @Attribute
    public double Lng;

    /**
     * Lets the XML parser create an instance before it sets the attributes.
     */
    @SuppressWarnings("unused")
    public GeoPoint()
    {

    }

    public GeoPoint(final double lat, final double lng)
    {
        this.Lat = lat;
        this.Lng = lng;
    }

    /**
     * Copies both coordinates once, so later changes to the location are not reflected.
     */
    public GeoPoint(final ILocation location)
    {
        this.Lat = location.getLatitude();
        this.Lng = location.getLongitude();
    }

    public LatLng toLatLong()
    {
        return new LatLng(Lat, Lng);
    }

    @Override
    public String toString()
    {
        // Prints, for example, "Geopoint (48.1,11.5)", with no space after the comma.
        return new StringBuilder().append("Geopoint (").append(Lat).append(",").append(Lng).append(")").toString();
    }
}
