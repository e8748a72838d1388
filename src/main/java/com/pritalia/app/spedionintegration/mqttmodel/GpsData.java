package com.pritalia.app.spedionintegration.mqttmodel;

import com.pritalia.app.spedionintegration.ObvitixGsonBuilder;

import java.io.Serializable;
import java.util.Date;

/**
 * Position fix published as JSON. Every field may be null, but timestamp must be set before
 * getTimestamp is called.
 */
public class GpsData implements Serializable, Publishable {

	/** The serial version uid. */
	private static final long serialVersionUID = 4900120391679072039L;

	/** The accuracy. */
	private Float accuracy;

	/** The bearing. */
	private Float bearing;

	/** The latitude. */
	private Double latitude;

	/** The longitude. */
	private Double longitude;

	/** The speed. */
	private Float speed;

	/** The timestamp. */
	private Date timestamp;

	/**
	 * Gets the timestamp.
	 *
	 * @return the timestamp
	 */
	public Date getTimestamp() {

		// Returns a copy so callers cannot shift the stored instant. Throws NullPointerException
		// while timestamp is still null, for example after fromJson on input without it.
		return new Date(this.timestamp.getTime());
	}

	/**
	 * Sets the timestamp.
	 *
	 * @param timestamp the new timestamp
	 */
	public void setTimestamp(final Date timestamp) {

		// Copies the argument so later changes to the caller's Date do not alter this fix. A null
		// argument throws NullPointerException.
		this.timestamp = new Date(timestamp.getTime());
	}

	@Override
	public String toJson() {
		return ObvitixGsonBuilder.getGson().toJson(this);
	}

	/**
	 * Gets the accuracy.
	 *
	 * @return the accuracy
	 */
	public Float getAccuracy() {

		return this.accuracy;
	}

	/**
	 * Gets the bearing.
	 *
	 * @return the bearing
	 */
	public Float getBearing() {

		return this.bearing;
	}

	/**
	 * Gets the latitude.
	 *
	 * @return the latitude
	 */
	public Double getLatitude() {

		return this.latitude;
	}

	/**
	 * Gets the longitude.
	 *
	 * @return the longitude
	 */
	public Double getLongitude() {

		return this.longitude;
	}

	/**
	 * Gets the speed.
	 *
	 * @return the speed
	 */
	public Float getSpeed() {

		return this.speed;
	}

	/**
	 * Sets the accuracy.
	 *
	 * @param accuracy the new accuracy
	 */
	public void setAccuracy(final Float accuracy) {

		this.accuracy = accuracy;
	}

	/**
	 * Sets the bearing.
	 *
	 * @param bearing the new bearing
	 */
	public void setBearing(final Float bearing) {

		this.bearing = bearing;
	}

	/**
	 * Sets the latitude.
	 *
	 * @param latitude the new latitude
	 */
	public void setLatitude(final Double latitude) {

		this.latitude = latitude;
	}

	/**
	 * Sets the longitude.
	 *
	 * @param longitude the new longitude
	 */
	public void setLongitude(final Double longitude) {

		this.longitude = longitude;
	}

	/**
	 * Sets the speed.
	 *
	 * @param speed the new speed
	 */
	public void setSpeed(final Float speed) {

		this.speed = speed;
	}
}
