/*
 * Holds the Bluetooth LE generator's settings as read from XML by Simple XML, and creates that
 * generator with the service worker's scanner.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.bluetoothLE;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false lets unknown elements and attributes in the XML be ignored.
 */
@Root(name = "BluetoothLEEventGeneratorConfig", strict = false)
public class BluetoothLEEventGeneratorConfig extends AbstractEventGeneratorConfig {

	/**
	 * Each allow-list is optional; an absent element leaves the field null, which the generator
	 * reads as no restriction.
	 */
	@ElementList(entry = "UUID", name = "AllowedIBeaconUUIDS", required = false, inline = false)
	public List<String> allowedIBeaconUUIDS;

	@ElementList(entry = "MAC", name = "AllowedMACAddresses", required = false, inline = false)
	public List<String> allowedMacAddresses;

	@ElementList(entry = "ID", name = "AllowedMajorIDs", required = false, inline = false)
	public List<String> allowedMajorIDs;

	@ElementList(entry = "ID", name = "AllowedMinorIDS", required = false, inline = false)
	public List<String> allowedMinorIDS;

	@ElementList(entry = "ServiceUUID", name = "AllowedServiceUUIDS", required = false, inline = false)
	public List<String> allowedServiceUUIDS;

	@Override
	public IEventGenerator create(EventEngineServiceWorker serviceWorker) {
		return new BluetoothLEEventGenerator(serviceWorker.getBluetoothLowEnergyScanner(), this);
	}

	/**
	 * Used as an upper bound: a device stays active only while its iBeacon accuracy is at most
	 * this value, and setting it admits only iBeacons.
	 */
	@Attribute(name = "minAccurency", required = false)
	public Double minAccurency = null;

	/**
	 * A device stays active only while its running average RSSI is at least this value.
	 */
	@Attribute(name = "minAvgRSSI", required = false)
	public Double minAvgRSSI = null;

	@Attribute(name = "includeScanRecord", required = false)
	public boolean includeScanRecord = false;

}
