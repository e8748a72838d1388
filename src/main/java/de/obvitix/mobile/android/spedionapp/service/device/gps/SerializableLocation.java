package de.obvitix.mobile.android.spedionapp.service.device.gps;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.fms.model.IGPSData;
import de.obvitix.mobile.fms.model.ILocation;

import java.io.Serializable;
import java.util.Date;

public class SerializableLocation implements Serializable, ILocation, IGPSData
{
	/**
	 * Fixed so stored instances stay readable; changing this value makes previously saved objects
	 * fail to load.
	 */
	private static final long serialVersionUID = -6537209900028373107L;
	private static final float METER_PER_SECOND_TO_KILOMETER_PER_HOUR_CONSTANT = 3.6f;

	public double latitude;
	public double longitude;
	public float bearing;
	public float accuracy;
	public Date timeStamp;
	/**
	 * Stored in km/h; the Location constructor converts from m/s.
	 */
	public float speed; // in km/h
	public double altitude;

	/**
	 * Instantiates a new serilizable device input location
	 */
	public SerializableLocation(double latitude, double longitude)
	{
		super();
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Instantiates a new serilizable device input location
	 */
	public SerializableLocation(SerializableLocation serilizableLocation)
	{
		super();
		this.latitude = serilizableLocation.latitude;
		this.longitude = serilizableLocation.longitude;
		this.bearing = serilizableLocation.bearing;
		this.accuracy = serilizableLocation.accuracy;
		this.altitude = serilizableLocation.altitude;
		this.speed = serilizableLocation.speed;
		// The Date is shared with the source, not copied.
		this.timeStamp = serilizableLocation.timeStamp;
	}

	/**
	 * Instantiates a new serializable device input location
	 * 
	 * @param latitude
	 * @param longitude
	 * @param bearing
	 * @param accuracy
	 * @param timeStamp
	 */
	public SerializableLocation(double latitude, double longitude, float bearing, float accuracy, Date timeStamp, float speedInKmH, double altitude)
	{
		super();
		this.latitude = latitude;
		this.longitude = longitude;
		this.bearing = bearing;
		this.accuracy = accuracy;
		this.timeStamp = timeStamp;
		this.speed = speedInKmH;
		this.altitude = altitude;
	}

	/**
	 * Latitude and longitude are rounded to 5 decimals, bearing and altitude to 2, and accuracy is
	 * kept as is. timeStamp is the time of this conversion, not the fix time of the Location.
	 */
	public SerializableLocation(Location location)
	{
		super();
		this.latitude = round(location.getLatitude(), 5);
		this.longitude = round(location.getLongitude(), 5);
		this.bearing = roundFloat(location.getBearing(), 2);
		this.accuracy = location.getAccuracy();
		this.altitude = round(location.getAltitude(), 2);
		this.speed = convertSpeedToKmPerHour(location.getSpeed());
		this.timeStamp = DateUtilities.getActDateTime();
	}

	/**
	 * Rounds half up to the given decimal places, e.g. round(48.1234567, 5): 4812345.67 rounds to
	 * 4812346, and 4812346 / 100000 = 48.12346.
	 */
	private double round(double value, int places)
	{
		double p = Math.pow(10.0, places);
		return Math.round(value * p) / p;
	}

	private float roundFloat(float value, int places)
	{
		return (float) round(value, places);
	}

	/**
	 * Get distance in meters between the input location and this location.
	 * 
	 * @param targetLocation
	 * @return distance in meters between the two locations
	 */
	public double distanceBetweenInMeter(SerializableLocation targetLocation)
	{
		return distanceBetweenInMeter(targetLocation.latitude, targetLocation.longitude);
	}

	/**
	 * Get distance in meters between the two locations
	 * 
	 * @param latitude
	 * @param longitude
	 * @return distance in meters between the two locations
	 */
	public double distanceBetweenInMeter(double latitude, double longitude)
	{
		try
		{

			// Only results[0], the distance in meters, is read; the extra slots hold the bearings.
			float[] results = new float[10];
			Location.distanceBetween( // Gets the distance between the two given points and stores the result in
										// results. If results has length 2 or greater, the initial bearing from the
										// first point to the second and the final bearing from the first point to the
										// second are stored in the array as well
					this.latitude, // startLatitude
					this.longitude, // startLongitude
					latitude, // endLatitude
					longitude, // endLongitude
					results);

			return results[0]; // [0] entfernung, [1] winkel, [2] winkel
		}
		catch (Exception err)
		{
			LogEx.v("Distanz konnte nicht berechntet werden:", err); //$NON-NLS-1$
			// Any failure is logged and rethrown as IllegalArgumentException.
			throw new IllegalArgumentException("Distanz konnte nicht berechntet werden:", err); //$NON-NLS-1$
		}
	}

	/**
	 * Returns the latitude and longitude values of this location as a {@link LatLng} object which is used by Google Maps v2
	 * 
	 * @return latitude and longitude values of this location as a {@link LatLng} object
	 */
	public LatLng getLatLng()
	{
		return new LatLng(this.getLatitude(), this.getLongitude());
	}

	/**
	 * Check if this location has a gps-fix with a maximum accuracy of 100m and that the location is not older than 30sec
	 */
	public boolean isLocationWithGpsFix()
	{
		// A fix needs a timestamp less than 30000 ms old and an accuracy below 100 m. Age counts
		// from when this object was created from a Location.
		if (this.timeStamp == null)
		{
			return false;
		}

		if (DateUtilities.isNewerThan(this.timeStamp, 30000) == false)
		{
			return false;
		}

		boolean isGpsFix = this.accuracy < 100;

		return isGpsFix;
	}

	@Override
	public String toString()
	{
		return "SerializableLocation (Lat:" + this.latitude + ";Long:" + this.longitude + ";Acc:" + this.accuracy + "m;Speed:"
				+ this.speed + "km/h;Time" + DateUtilities.toString(this.timeStamp) + ")";
	}

	private float convertSpeedToKmPerHour(float metersPerSecond)
	{
		// For example, 10 m/s * 3.6 = 36 km/h.
		return (metersPerSecond * METER_PER_SECOND_TO_KILOMETER_PER_HOUR_CONSTANT);
	}

	@Override
	public float getAccuracy()
	{
		return this.accuracy;
	}

	@Override
	public double getAltitude()
	{
		return this.altitude;
	}

	@Override
	public double getLatitude()
	{
		return this.latitude;
	}

	@Override
	public double getLongitude()
	{
		return this.longitude;
	}

	@Override
	public double getSpeed()
	{
		return this.speed;
	}

	@Override
	public Date getTime()
	{
		return this.timeStamp;
	}



}
