/*
 * Wraps a SerializableLocation as a navigation destination and converts it to other coordinate
 * forms. getPoint gives a GeoPoint in integer microdegrees, and toLatLngOrDefault gives a LatLng,
 * falling back to DEFAULT_LAT_LNG when no location is set. The location can be replaced at any
 * time through setCurrentLocation, and later conversions use the new value.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.LatLng;

import de.obvitix.mobile.android.spedionapp.model.geofence.GeoPoint;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.navigation.base.destination.INavigationDestination;

public class CurrentOwnLocationOverlay implements INavigationDestination
{
	private static final long serialVersionUID=8896499677546135217L;
	/**
	 * Fallback position returned by toLatLngOrDefault when currentLocation is null.
	 */
	public static final LatLng DEFAULT_LAT_LNG=new LatLng(52.5186951111, 13.3754241111);
	private Point left;
	private Point center;
	private Drawable drawable;
	private int width;
	private int height;
	private Paint accuracyPaint;
	private SerializableLocation currentLocation;

	public CurrentOwnLocationOverlay(SerializableLocation currentLocation)
	{
		this.currentLocation=currentLocation;

	}

	private GeoPoint toGeoPoint(SerializableLocation location)
	{
		// Scales degrees by one million and truncates toward zero, e.g. latitude 52.5186951111
		// becomes 52518695.1111 and then the int 52518695.
		return new GeoPoint((int)(location.latitude * 1E6), (int)(location.longitude * 1E6));
	}

	private LatLng toLatLng()
	{
		if(currentLocation!=null)
		{
			double latitude=currentLocation.getLatitude();
			double longitude=currentLocation.getLongitude();
			return new LatLng(latitude, longitude);
		} else
		{
			return null;
		}
	}
	@Override
	public Double getLatitude()
	{
		return getCurrentLocation().latitude;
	}
	@Override
	public Double getLongitude()
	{
		return getCurrentLocation().longitude;
	}
	/**
	 * Returns null when no location is set, otherwise a new GeoPoint built from the current
	 * location.
	 */
	public GeoPoint getPoint()
	{
		if(currentLocation!=null)
		{
			return toGeoPoint(currentLocation);
		} else
		{
			return null;
		}
	}
	@Override
	public String getDestinationDescription()
	{
		// This destination has no description text.
		return null;
	}
	public LatLng toLatLngOrDefault()
	{
		LatLng latLng=toLatLng();
		// Here null means currentLocation is unset, because toLatLng returns null only in that
		// case.
		if(latLng==null)
		{
			return DEFAULT_LAT_LNG;
		}
		return latLng;
	}
	/**
	 * @return the currentLocation
	 */
	public SerializableLocation getCurrentLocation()
	{
		return currentLocation;
	}
	/**
	 * @param currentLocation the currentLocation to set
	 */
	public void setCurrentLocation(SerializableLocation currentLocation)
	{
		this.currentLocation=currentLocation;
	}
}
