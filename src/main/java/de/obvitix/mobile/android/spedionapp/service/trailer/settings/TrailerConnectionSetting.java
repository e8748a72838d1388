/*
 * One trailer connection rule as read by Simple XML from a TrailerConnectionSetting element. It
 * carries three identifier lists (UUID, ServiceUUID and ManufacturerId entries) plus connect and
 * disconnect thresholds. A rule whose three lists are all empty counts as the default
 * configuration. Wrapper-typed fields stay null when their attribute is absent, while primitive
 * fields keep their initializers.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.settings;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "TrailerConnectionSetting", strict = false)
public class TrailerConnectionSetting {

	/**
	 * The lists start empty, so the settings class can loop over them and isDefaultConfig can test
	 * their sizes.
	 */
	@ElementList(entry = "UUID", inline = true, required = false)
	private ArrayList<String> allowedIBeaconUUIDs = new ArrayList<String>();

	@ElementList(entry = "ServiceUUID", inline = true, required = false)
	private ArrayList<String> bleServiceUUIDS = new ArrayList<String>();

	/**
	 * These are kept as raw strings. The settings class turns them into map keys with
	 * Integer.decode.
	 */
	@ElementList(entry = "ManufacturerId", inline = true, required = false)
	private ArrayList<String> manufacturerIds = new ArrayList<String>();

	/**
	 * Null when absent, so callers must handle null. Only durationInRangeForConnect has a getter
	 * fallback.
	 */
	@Attribute(required = false)
	private Integer rssiForConnect;

	@Attribute(required = false)
	private Integer rssiForDisconnect;

	@Attribute(required = false)
	private Long durationForDisconnect;

	@Attribute(required = false)
	private Long durationInRangeForConnect;

	@Attribute(required = false)
	private Double distanceForConnectInM;

	@Attribute(required = false)
	private Double distanceForDisconnectInM;

	/**
	 * 5 * 60 * 1000 = 300000 ms, i.e. five minutes. The trailing l keeps the product a long.
	 */
	@Attribute(required = false)
	private long minDurationOfRecentStop = 5 * 60 * 1000l;

	@Attribute(required = false)
	private double multiplierForMultipleTags = 1;

	@Attribute(required = false)
	private double multiplierForNoRecentStop = 1;

	/**
	 * Has no required=false, so XML without speedForConnectInKmh fails to load. The value 5 only
	 * reaches objects built in code.
	 */
	@Attribute
	private double speedForConnectInKmh = 5;

	public TrailerConnectionSetting() {
		super();
	}

	/**
	 * Falls back to 120000 ms (two minutes) when the attribute was missing.
	 */
	public long getDurationInRangeForConnect() {
		return durationInRangeForConnect == null ? 120000L : durationInRangeForConnect;
	}

	/**
	 * The settings class uses this test to route the rule to the default slot instead of the
	 * identifier maps.
	 */
	public boolean isDefaultConfig() {
		return this.allowedIBeaconUUIDs.size() == 0 && this.bleServiceUUIDS.size() == 0 && this.manufacturerIds.size() == 0;
	}

	/**
	 * Takes a primitive that is autoboxed, so this setter cannot reset the field to null.
	 */
	public void setDistanceForConnectInM(double distanceForConnectInM) {
		this.distanceForConnectInM = distanceForConnectInM;
	}

	public void setDistanceForDisconnectInM(double distanceForDisconnectInM) {
		this.distanceForDisconnectInM = distanceForDisconnectInM;
	}

	/**
	 * Returns the live list, so changes made through it alter this setting.
	 */
	public ArrayList<String> getAllowedIBeaconUUIDs() {
		return allowedIBeaconUUIDs;
	}

	public List<String> getAllowedManufacturerDataIds() {
		return manufacturerIds;
	}

	public ArrayList<String> getAllowedServiceUUIDS() {
		return bleServiceUUIDS;
	}

	public Double getDistanceForConnectInM() {
		return distanceForConnectInM;
	}

	public Double getDistanceForDisconnectInM() {
		return distanceForDisconnectInM;
	}

	/**
	 * May be null; unlike getDurationInRangeForConnect, there is no fallback.
	 */
	public Long getDurationForDisconnect() {
		return durationForDisconnect;
	}

	public long getMinDurationOfRecentStop() {
		return minDurationOfRecentStop;
	}

	public double getMultiplierForMultipleTags() {
		return multiplierForMultipleTags;
	}

	public double getMultiplierForNoRecentStop() {
		return multiplierForNoRecentStop;
	}

	public Integer getRssiForConnect() {
		return rssiForConnect;
	}

	public Integer getRssiForDisconnect() {
		return rssiForDisconnect;
	}

	public double getSpeedForConnectInKmh() {
		return speedForConnectInKmh;
	}

	public void setDurationForDisconnect(Long durationForDisconnect) {
		this.durationForDisconnect = durationForDisconnect;
	}

	public void setDurationInRangeForConnect(Long durationInRangeForConnect) {
		this.durationInRangeForConnect = durationInRangeForConnect;
	}

	public void setMultiplierForMultipleTags(double multiplierForMultipleTags) {
		this.multiplierForMultipleTags = multiplierForMultipleTags;
	}

	public void setMultiplierForNoRecentStop(double multiplierForNoRecentStop) {
		this.multiplierForNoRecentStop = multiplierForNoRecentStop;
	}

	public void setRssiForConnect(Integer rssiForConnect) {
		this.rssiForConnect = rssiForConnect;
	}

	public void setRssiForDisconnect(Integer rssiForDisconnect) {
		this.rssiForDisconnect = rssiForDisconnect;
	}

	public void setSpeedForConnectInKmh(double speedForConnectInKmh) {
		this.speedForConnectInKmh = speedForConnectInKmh;
	}

}
