/*
 * Holds the trailer-attach rules read from XML by Simple XML and turns them into BLE lookups.
 * setTrailerConnectionSettings splits the incoming list into three maps: one keyed by iBeacon UUID
 * string, one by service UUID string, and one by decoded manufacturer id. A setting with none of
 * these identifiers becomes the default, stored both in defaultSetting and under the null key of
 * iBeaconSettingsMap. applySettingsToBleScanner registers every non-null key with the scanner, and
 * the lookup methods resolve a seen device or UUID to its setting. The maps are null until the
 * setter receives a non-null list, so some methods check for null and others need the setter to
 * have run first.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.settings;

import android.os.ParcelUuid;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.IBluetoothLowEnergyScanner;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

@Root(name = "TrailerAttachViaBluetoothLowEnergySettings", strict = false)
public class TrailerAttachViaBluetoothLowEnergySettings {

	/**
	 * Has no required=false, so Simple XML rejects a document that lacks this attribute.
	 */
	@Attribute
	public boolean enabled = false;
	/**
	 * These three maps are null until setTrailerConnectionSettings receives a list.
	 */
	private HashMap<String, TrailerConnectionSetting> iBeaconSettingsMap;
	/**
	 * Keys are service UUID strings exactly as written in the XML. Lookups in
	 * getTrailerConnectionSettingForBluetoothLeDevice use ParcelUuid.toString(), so a key must
	 * match that text form with no normalization.
	 */
	private HashMap<String, TrailerConnectionSetting> nonIbeaconSettingsMap;
	/**
	 * Keys come from Integer.decode of the id strings, so "0x004C" and "76" land on the same key.
	 */
	private HashMap<Integer, TrailerConnectionSetting> manufacturerDataSettingsMap;
	//entry in iBeaconSettings with null key belongs to default setting!
	private TrailerConnectionSetting defaultSetting;

	/**
	 * Parses each iBeacon key with UUID.fromString, which throws IllegalArgumentException on a
	 * malformed string and stops the remaining registrations. Service UUIDs are passed on as
	 * strings. The null checks skip the default setting's null key.
	 */
	public void applySettingsToBleScanner(IBluetoothLowEnergyScanner bleScanner) {
		Collection<String> allowedIBeaconUUIDs = getAllowedIBeaconUUIDs();
		for (String uuidString : allowedIBeaconUUIDs) {
			if (uuidString != null) {
				UUID uuid = UUID.fromString(uuidString);
				bleScanner.listenForUUID(uuid);
			}
		}
		for (String serviceUUID : getAllowedServiceUUIDs()) {
			if (serviceUUID != null) {
				bleScanner.listenForServiceUUID(serviceUUID);
			}
		}
		for (Integer manufacturerId : getAllowedManufacturerData()) {
			if (manufacturerId != null) {
				bleScanner.listenForManufacturerData(manufacturerId);
			}
		}
	}

	/**
	 * Returns the map's live key view rather than a copy. It contains null when a default setting
	 * exists.
	 */
	public Collection<String> getAllowedIBeaconUUIDs() {
		if (iBeaconSettingsMap != null) {
			return iBeaconSettingsMap.keySet();
		}
		return Collections.EMPTY_SET;
	}

	public Collection<Integer> getAllowedManufacturerData() {
		if (manufacturerDataSettingsMap != null) {
			return manufacturerDataSettingsMap.keySet();
		}
		return Collections.EMPTY_SET;
	}

	public Collection<String> getAllowedServiceUUIDs() {
		if (nonIbeaconSettingsMap != null) {
			return nonIbeaconSettingsMap.keySet();
		}
		return Collections.EMPTY_SET;
	}

	/**
	 * Looks the default up through the null key. Without one, it returns a fresh
	 * TrailerConnectionSetting that carries only field defaults, such as 120000 ms in range and 5
	 * km/h.
	 */
	public TrailerConnectionSetting getDefaultConnectionSetting() {
		TrailerConnectionSetting defaultConnectionSetting = iBeaconSettingsMap != null ? iBeaconSettingsMap.get(null) : null;
		if (defaultConnectionSetting == null) {
			defaultConnectionSetting = new TrailerConnectionSetting();
		}
		return defaultConnectionSetting;
	}

	/**
	 * Checks iBeacon keys first, then service UUID keys with the same string. A null uuid yields
	 * null, not the default.
	 */
	public TrailerConnectionSetting getTrailerConnectionSettingForAnyUUID(String uuid) {
		if (uuid != null && iBeaconSettingsMap != null) {
			TrailerConnectionSetting iBeaconSetting = iBeaconSettingsMap.get(uuid);
			if (iBeaconSetting != null) {
				return iBeaconSetting;
			} else {
				// nonIbeaconSettingsMap is non-null here because the setter creates all three maps
				// together.
				return nonIbeaconSettingsMap.get(uuid);
			}
		}
		return null;
	}

	/**
	 * Tries the service data UUID first, then the manufacturer id, then falls back to
	 * defaultSetting, which may be null. The maps are used unchecked, so the setter must have run
	 * with a non-null list.
	 */
	public TrailerConnectionSetting getTrailerConnectionSettingForBluetoothLeDevice(BluetoothLeDevice bleDevice) {
		final ParcelUuid serviceUuid = bleDevice.getServiceDataUuid();
		if (serviceUuid != null) {
			String uuidString = serviceUuid.toString();
			if (nonIbeaconSettingsMap.containsKey(uuidString)) {
				return nonIbeaconSettingsMap.get(uuidString);
			}
		}
		Integer manufacturerId = bleDevice.getManufacturerId();
		if (manufacturerId != null) {
			if (manufacturerDataSettingsMap.containsKey(manufacturerId)) {
				return manufacturerDataSettingsMap.get(manufacturerId);
			}
		}
		return defaultSetting;
	}

	/**
	 * Unlike isIBeaconUUIDAllowed, this dereferences the map without a null check. Passing null
	 * returns the default setting.
	 */
	public TrailerConnectionSetting getTrailerConnectionSettingForIBeaconUUID(String uuid) {
		return iBeaconSettingsMap.get(uuid);
	}

	/**
	 * For simpleframework
	 * 
	 * @return TrailerConnectionSettings
	 */
	@ElementList(entry = "TrailerConnectionSetting", inline = true, required = false)
	public ArrayList<TrailerConnectionSetting> getTrailerConnectionSettings() {
		if (iBeaconSettingsMap != null) {
			Collection<TrailerConnectionSetting> allTrailerConnectionSettings = iBeaconSettingsMap.values();
			return new ArrayList<TrailerConnectionSetting>(new HashSet<TrailerConnectionSetting>(allTrailerConnectionSettings));
		} else {
			return null;
		}
	}

	/**
	 * True when a default exists or either non-iBeacon map has entries. This matches the cases in
	 * which the device lookup can return something.
	 */
	public boolean hasSettingsForNonIBeaconDevices() {
		if (defaultSetting != null) {
			return true;
		} else {
			if (nonIbeaconSettingsMap != null && nonIbeaconSettingsMap.size() > 0) {
				return true;
			} else {
				if (manufacturerDataSettingsMap != null && manufacturerDataSettingsMap.size() > 0) {
					return true;
				} else {
					return false;
				}
			}
		}
	}

	/**
	 * When a default setting exists, every device passes, because the lookup falls back to it.
	 */
	public boolean isBluetoothLeDeviceAllowed(BluetoothLeDevice bluetoothDevice) {
		return this.getTrailerConnectionSettingForBluetoothLeDevice(bluetoothDevice) != null;
	}

	/**
	 * With a default present, isIBeaconUUIDAllowed(null) is true because of the null key.
	 */
	public boolean isIBeaconUUIDAllowed(String uuid) {
		return iBeaconSettingsMap != null && iBeaconSettingsMap.containsKey(uuid);
	}

	/**
	 * For simpleframework
	 */
	@ElementList(entry = "TrailerConnectionSetting", inline = true, required = false)
	public void setTrailerConnectionSettings(ArrayList<TrailerConnectionSetting> allTrailerConnectionSettings) {
		if (allTrailerConnectionSettings != null) {
			// Each call builds fresh maps, so earlier entries are dropped rather than merged.
			this.iBeaconSettingsMap = new HashMap<String, TrailerConnectionSetting>();
			this.nonIbeaconSettingsMap = new HashMap<String, TrailerConnectionSetting>();
			this.manufacturerDataSettingsMap=new HashMap<Integer, TrailerConnectionSetting>();
			for (TrailerConnectionSetting trailerConnectionSetting : allTrailerConnectionSettings) {
				//find and remember default config:
				if (trailerConnectionSetting.isDefaultConfig()) {
					// If several settings have empty identifier lists, the last one wins, both
					// here and under the null key.
					defaultSetting = trailerConnectionSetting;
					//null is identifier for default config in iBeaconSettingsMap!
					iBeaconSettingsMap.put(null, trailerConnectionSetting);
				} else {
					// An identifier listed in two settings maps to the later one, because put
					// overwrites.
					for (String iBeaconUUIDString : trailerConnectionSetting.getAllowedIBeaconUUIDs()) {
						this.iBeaconSettingsMap.put(iBeaconUUIDString, trailerConnectionSetting);
					}
					for (String serviceUUIDString : trailerConnectionSetting.getAllowedServiceUUIDS()) {
						this.nonIbeaconSettingsMap.put(serviceUUIDString, trailerConnectionSetting);
					}
					for (String manufacturerIdString : trailerConnectionSetting.getAllowedManufacturerDataIds()) {
						try {
							// Integer.decode accepts decimal, "0x" or "#" hex, and leading-zero
							// octal. For example, "0x0059" becomes 89 and "010" becomes 8.
							// Unparsable strings are logged and skipped.
							this.manufacturerDataSettingsMap.put(Integer.decode(manufacturerIdString), trailerConnectionSetting);
						} catch (Exception e) {
							LogEx.e(e);
						}
					}
				}
			}

		} else {
			// Only the maps are cleared. defaultSetting keeps whatever the last list set.
			iBeaconSettingsMap = null;
			nonIbeaconSettingsMap = null;
			manufacturerDataSettingsMap = null;
		}
	}

	public boolean isEnabled() {
		return enabled;
	}
}
