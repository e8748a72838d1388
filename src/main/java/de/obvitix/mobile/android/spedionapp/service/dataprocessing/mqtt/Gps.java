/*
 * Holds one GPS fix as boxed numbers, filled from MQTT payloads by MockGpsSender. Both
 * constructors start every field at zero, so a value not supplied stays 0 rather than null.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.mqtt;

public class Gps {

	private Double longitude;
	private Double latitude;
	private Float heading;
	private Float speed;
	private Float altitude;

	/**
	 * Speed and altitude stay 0; the three arguments are stored as given, including null.
	 */
	public Gps(Double aLongitude, Double aLatitude, Float aHeading) {
		super();
		latitude = 0d;
		longitude = 0d;
		heading = 0f;
		speed = 0f;
		altitude = 0f;
		longitude = aLongitude;
		latitude = aLatitude;
		heading = aHeading;
	}

	public Gps() {
		latitude = 0d;
		longitude = 0d;
		heading = 0f;
		speed = 0f;
		altitude = 0f;
	}

	public Float getAltitude() {
		return altitude;
	}

	public Float getHeading() {
		return heading;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public Float getSpeed() {
		return speed;
	}

	public void setAltitude(Float aAltitude) {
		altitude = aAltitude;
	}

	public void setHeading(Float aHeading) {
		heading = aHeading;
	}

	public void setLatitude(Double aLatitude) {
		latitude = aLatitude;
	}

	public void setLongitude(Double aLongitude) {
		longitude = aLongitude;
	}

	public void setSpeed(Float aSpeed) {
		speed = aSpeed;
	}

}
