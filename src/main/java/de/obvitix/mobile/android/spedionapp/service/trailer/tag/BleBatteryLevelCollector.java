/*
 * Collects battery readings from iBeacons whose UUID equals PUCK_UUID and reports them to the
 * server periodically. The scanner calls onDeviceFound, which keeps one BleBatteryLevel per MAC
 * address in a map; access to the map is synchronized on the map itself. start arms a timer, and
 * on each expiry SendDataRunnable snapshots and clears the map, sends the snapshot as one action,
 * and rearms. Each report therefore covers the tags seen since the previous report. The worker is
 * enabled only with a positive interval preference and a scanner.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.tag;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.MainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.IBeaconBluetoothLeDeviceListener;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.IBluetoothLowEnergyScanner;
import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsPositionCache;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode.DecodeHelper;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.timeout.SeparateThreadTimeoutHelper;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.bluetoothlelib.device.adrecord.AdRecord;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconDevice;

/**
 * This class collects battery level information of ble devices and reports these values every reportingInterval milliseconds over the server connection.
 */
public class BleBatteryLevelCollector implements IServiceWorker, IBeaconBluetoothLeDeviceListener {

	/**
	 * In milliseconds. It is -1 when the preference is unset, which makes isEnabled false.
	 */
	private final long reportingInterval;
	private final ContextWrapper context;
	private final IBluetoothLowEnergyScanner scanner;
	private final MainProcessingLogic mainProcessingLogic;

	/**
	 * Compared with String.equals, so the case must match what getUUID returns.
	 */
	private static final String PUCK_UUID = "5dcc491e-2ee6-4aee-8e3d-7e20ac0a2140";

	private SendDataRunnable sendDataRunnable;
	private final SeparateThreadTimeoutHelper timeoutHelper = new SeparateThreadTimeoutHelper("BleBatteryLevelCollector");

	/**
	 * Also serves as the lock shared by the scanner callback and the timer thread.
	 */
	private final HashMap<String, BleBatteryLevel> macAddressToBatteryLevel = new HashMap<String, BleBatteryLevel>();

	public BleBatteryLevelCollector(IBluetoothLowEnergyScanner scanner, MainProcessingLogic mainProcessingLogic, ContextWrapper context) {
		super();
		this.mainProcessingLogic = mainProcessingLogic;
		this.context = context;
		this.scanner = scanner;
		this.reportingInterval = PrefsHelper.loadLongPref(context, "BLUETOOTH_LOW_ENERGY_BATTERY_STATE_SEND_INTERVAL", -1L);
		sendDataRunnable = new SendDataRunnable();
	}

	/**
	 * Reads AD record type 255 (manufacturer-specific data). Only a 5-byte payload is accepted; it
	 * passes byte 4, then byte 3, to DecodeHelper.decode16BitSigned. Any other length gives null.
	 */
	private Integer decodeBatteryLeveMilliVolt(BluetoothLeDevice ibeacon) {
		AdRecord manufacturerAdRecord = ibeacon.getAdRecordStore().getRecord(255);
		if (manufacturerAdRecord != null) {
			byte[] data = manufacturerAdRecord.getData();
			if (data != null && data.length == 5) {
				return DecodeHelper.decode16BitSigned(data[3 + 1], data[3]);
			}
		}
		return null;
	}

	/**
	 * Returns null for an empty map, and sendData takes that as nothing to send. It is called only
	 * under the map lock.
	 */
	private BleBatteryLevelList getBatteryLevelList() {
		if (!macAddressToBatteryLevel.isEmpty()) {
			ArrayList<BleBatteryLevel> result = new ArrayList<>(macAddressToBatteryLevel.values());
			return new BleBatteryLevelList(result);
		}
		return null;
	}


	private void sendData() {
		BleBatteryLevelList batteryLevelList;
		// Copy and clear happen under the same lock, so a reading arriving concurrently lands in
		// either this report or the next, never in neither.
		synchronized (macAddressToBatteryLevel) {
			batteryLevelList = getBatteryLevelList();
			macAddressToBatteryLevel.clear();
		}
		if (batteryLevelList != null) {
			Action action = ActionDefinitionBuilder.getInstance(context).getStaticActionDefinition(StaticActionDefinitionTypes.BleBatteryLevel).getAction(context);
			action.batteryLevelList = batteryLevelList;
			mainProcessingLogic.send(action);
		}
	}

	@Override
	public void onDeviceFound(IBeaconDevice ibeacon) {
		String uuid = ibeacon.getUUID();
		if (PUCK_UUID.equals(uuid)) {
			String macAddress = ibeacon.getAddress();
			// The position is read outside the lock to keep the critical section short.
			SerializableLocation lastPosition = GpsPositionCache.getInstance().getLastPosition();
			synchronized (macAddressToBatteryLevel) {
				BleBatteryLevel batteryLevel = macAddressToBatteryLevel.get(macAddress);
				// Only the first sighting per interval decodes the battery. Later sightings
				// refresh RSSI, time and position, so the reported millivolts are those of the
				// first packet.
				if (batteryLevel == null) {
					Integer batteryLevelInMilliVolt = decodeBatteryLeveMilliVolt(ibeacon);
					batteryLevel = new BleBatteryLevel(ibeacon.getAddress(), batteryLevelInMilliVolt, ibeacon.getRssi(), ibeacon.getName());
					batteryLevel.setPosition(lastPosition);
					macAddressToBatteryLevel.put(macAddress, batteryLevel);
				} else {
					batteryLevel.update(ibeacon.getRssi(), lastPosition);
				}
			}

		}
	}

	@Override
	public void dispose() {
	}

	@Override
	public boolean isEnabled() {
		// Callers are expected to check this before start, because start uses scanner without a
		// null check.
		return reportingInterval > 0 && scanner != null;
	}

	@Override
	public void start() {
		// init comes before setTimeout, so the helper is set up before the first schedule.
		timeoutHelper.init();
		timeoutHelper.setTimeout(reportingInterval, sendDataRunnable);
		scanner.addIBeaconListener(this);
	}

	@Override
	public void stop() {
		// Cancels the pending report. Readings gathered since the last send stay in the map
		// unsent.
		timeoutHelper.stopTimeout(sendDataRunnable);
		if (scanner != null) {
			scanner.removeIBeaconListener(this);
		}
	}

	private class SendDataRunnable implements Runnable {
		@Override
		public void run() {
			sendData();
			// Rearms after sending, so the gap runs from the end of one send. For example, with
			// 60000 ms, the next report comes 60 s after the send finishes.
			timeoutHelper.setTimeout(reportingInterval, this);
		}
	}

}
