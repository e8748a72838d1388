/*
 * One BLE tag's battery reading, written to XML by Simple XML. It holds the tag's MAC address (the
 * only required attribute), name, millivolts, RSSI, timestamp and vehicle position. update
 * refreshes RSSI, timestamp and position but keeps the millivolt value from construction.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.tag;

import de.obvitix.mobile.android.spedionapp.model.base.PositionWithTimestamp;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.base.utils.datetime.UTCISO8601Date;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "BleBatteryLevel")
public class BleBatteryLevel implements Serializable {

	@Attribute(required = false)
	public String name;

	@Attribute
	public String macAddress;
	
	@Attribute(required = false)
	public Integer batteryLevelMilliVolt;

	@Attribute(required = false)
	public UTCISO8601Date timestamp;

	@Attribute(required = false)
	public int rssi;

	@Element(name = "PositionOfVehicle", required = false)
	public PositionWithTimestamp positionOfVehicle;

	/**
	 * Lets Simple XML instantiate the class when reading.
	 */
	public BleBatteryLevel() {
		super();
	}

	public void setPosition(SerializableLocation pos) {
		this.positionOfVehicle = PositionWithTimestamp.fromSerializableLocation(pos);
	}

	/**
	 * Stamps the current time, so timestamp records the latest sighting, not the first.
	 */
	public void update(int rssi, SerializableLocation pos) {
		this.rssi = rssi;
		this.timestamp = new UTCISO8601Date();
		setPosition(pos);
	}

	/**
	 * The position is not set here; callers add it with setPosition.
	 */
	public BleBatteryLevel(String macAddress, Integer batteryLevelMilliVolt, int rssi, String name) {
		this.macAddress = macAddress;
		this.batteryLevelMilliVolt = batteryLevelMilliVolt;
		this.rssi = rssi;
		this.timestamp = new UTCISO8601Date();
		this.name=name;
	}

}
