/*
 * Turns Bluetooth LE sightings from a scanner into events. Once started, the generator listens to
 * the scanner and first checks each found device against the config's allow-lists. A kept device
 * is described in an event info whose id joins the config id and the device address. While the
 * device counts as active, the event is raised and a per-address timeout is re-armed; when it
 * turns inactive, or the timeout runs out, that id is reported finished.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.bluetoothLE;

import android.os.Handler;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.IBluetoothLeDeviceListener;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.IBluetoothLowEnergyScanner;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.info.DefaultEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.info.IEventInfo;
import de.obvitix.mobile.android.spedionapp.util.encoding.ByteArrayConverter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.timeout.SameThreadTimeoutHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconDevice;

public class BluetoothLEEventGenerator extends AbstractEventGenerator<BluetoothLEEventGeneratorConfig>
		implements IBluetoothLeDeviceListener {
	private IBluetoothLowEnergyScanner bluetoothLowEnergyScanner;
	/**
	 * Fixed US symbols keep a dot as decimal separator on any device locale; accuracy 1.2345 is
	 * written as "1.23".
	 */
	private DecimalFormat df = new DecimalFormat("0.00",
			new DecimalFormatSymbols(Locale.US));

	private SameThreadTimeoutHelper timeoutHelper;

	/**
	 * One timeout Runnable per device address, kept from the first kept sighting until the device
	 * is reported finished.
	 */
	private HashMap<String, Runnable> timeoutMap = new HashMap<String, Runnable>();

	public BluetoothLEEventGenerator(
			IBluetoothLowEnergyScanner bluetoothLowEnergyScanner,
			BluetoothLEEventGeneratorConfig config) {
		super(config);

		this.bluetoothLowEnergyScanner = bluetoothLowEnergyScanner;
		// new Handler() binds to the Looper of the constructing thread, so timeout callbacks run
		// on that thread.
		timeoutHelper = new SameThreadTimeoutHelper(new Handler());
		LogEx.v("init");
	}

	/**
	 * Returns true to reject the device. A null allow-list places no restriction, while a set one
	 * must contain the device's value, so any iBeacon-only list or a set minAccurency rejects
	 * plain devices. Major and minor are compared as decimal strings, so major 5 needs the entry
	 * "5".
	 */
	private boolean filter(BluetoothLeDevice bluetoothLeDevice) {
		IBeaconDevice iBeacon = (bluetoothLeDevice instanceof IBeaconDevice) ? (IBeaconDevice) bluetoothLeDevice
				: null;

		if (getConfig().allowedMacAddresses != null
				&& !getConfig().allowedMacAddresses.contains(bluetoothLeDevice
						.getAddress())) {
			return true;
		}

		if (getConfig().allowedIBeaconUUIDS != null
				&& (iBeacon == null || !getConfig().allowedIBeaconUUIDS
						.contains(iBeacon.getUUID()))) {
			return true;
		}

		if (getConfig().allowedServiceUUIDS != null
				&& (bluetoothLeDevice == null
						|| bluetoothLeDevice.getServiceDataUuid() == null || !getConfig().allowedServiceUUIDS
						.contains(bluetoothLeDevice.getServiceDataUuid().toString()))) {
			return true;
		}

		if (getConfig().allowedMajorIDs != null
				&& (iBeacon == null || !getConfig().allowedMajorIDs
						.contains(String.valueOf(iBeacon.getMajor())))) {
			return true;
		}

		if (getConfig().allowedMinorIDS != null
				&& (iBeacon == null || !getConfig().allowedMinorIDS
						.contains(String.valueOf(iBeacon.getMinor())))) {
			return true;
		}

		if (getConfig().minAccurency != null && iBeacon == null) {
			return true;
		}

		return false;
	}

	/**
	 * Active only if accuracy is at most minAccurency and the running average RSSI is at least
	 * minAvgRSSI; with minAvgRSSI -80, an average of -85 is inactive. Relies on filter having
	 * rejected non-iBeacons when minAccurency is set.
	 */
	public boolean active(BluetoothLeDevice bluetoothLeDevice) {
		IBeaconDevice iBeacon = (bluetoothLeDevice instanceof IBeaconDevice) ? (IBeaconDevice) bluetoothLeDevice
				: null;

		if (getConfig().minAccurency != null
				&& (iBeacon.getAccuracy() > getConfig().minAccurency)) {
			return false;
		}

		if (getConfig().minAvgRSSI != null
				&& (bluetoothLeDevice.getRunningAverageRssi() < getConfig().minAvgRSSI)) {
			return false;
		}

		return true;
	}

	@Override
	public void onDeviceFound(BluetoothLeDevice bluetoothLeDevice) {
		// Every exception is logged here, so a failing sighting never reaches the scanner.
		try {

			if (filter(bluetoothLeDevice)) {
				return;
			}

			IBeaconDevice iBeacon = (bluetoothLeDevice instanceof IBeaconDevice) ? (IBeaconDevice) bluetoothLeDevice
					: null;

			// The same id for every sighting of one address lets listeners pair the raised event
			// with its later finish.
			IEventInfo eventInfo = new DefaultEventInfo(getConfig().getId()
					+ "_" + bluetoothLeDevice.getAddress(), getConfig().getTimeout());

			eventInfo.addAdditionalValue("Name", bluetoothLeDevice.getName());
			eventInfo.addAdditionalValue("Address", bluetoothLeDevice.getAddress());
			eventInfo.addAdditionalValue("LastRssi",
					bluetoothLeDevice.getRssi() + "");
			eventInfo.addAdditionalValue("AvgRssi", bluetoothLeDevice.getRunningAverageRssi()
					+ "");
			eventInfo.addAdditionalValue("isIBeacon", ((iBeacon != null) + ""));
			eventInfo.addAdditionalValue("TimeSinceLast",
					(bluetoothLeDevice.getTimestamp() - bluetoothLeDevice.getPreviousTimestamp())
							+ "");

			if (getConfig().includeScanRecord) {
				eventInfo.addAdditionalValue("ScanRecord", ByteArrayConverter.toHexString(bluetoothLeDevice.getScanRecord()));
			}

			if (iBeacon != null) {
				eventInfo.addAdditionalValue("Accuracy",
						df.format(iBeacon.getAccuracy()));
				eventInfo.addAdditionalValue("UUID", iBeacon.getUUID());
				eventInfo.addAdditionalValue("Major", iBeacon.getMajor() + "");
				eventInfo.addAdditionalValue("Minor", iBeacon.getMinor() + "");
				eventInfo.addAdditionalValue("CalibratedTxPower",
						iBeacon.getCalibratedTxPower() + "");
			}

			// Only the first kept sighting creates the Runnable; when it runs it reports a fresh
			// info with the same id as finished and drops the entry.
			if (!timeoutMap.containsKey(bluetoothLeDevice.getAddress())) {
				timeoutMap.put(bluetoothLeDevice.getAddress(), new Runnable() {

					@Override
					public void run() {
						DefaultEventInfo eventInfo = new DefaultEventInfo(
								getConfig().getId() + "_"
										+ bluetoothLeDevice.getAddress(),
								getConfig().getTimeout());
						onEventFinished(eventInfo);
						timeoutMap.remove(bluetoothLeDevice.getAddress());

					}
				});
			}

			if (active(bluetoothLeDevice)) {
				onEvent(eventInfo);
				// Each active sighting re-arms the timeout, so the event stays raised only while
				// sightings keep coming in time.
				timeoutHelper.stopLastAndSetNewTimeout(getConfig().getTimeout(),
						timeoutMap.get(bluetoothLeDevice.getAddress()));
			} else {
				onEventFinished(eventInfo);
				timeoutMap.remove(bluetoothLeDevice.getAddress());
			}

		} catch (Exception ex) {
			LogEx.e(ex);
		}
	}

	@Override
	public void start() {
		super.start();
		// Registering after the base start and unregistering before the base stop limits handled
		// sightings to the time in between.
		if (bluetoothLowEnergyScanner != null)
			bluetoothLowEnergyScanner.addBluetoothLeDeviceListener(this);
		LogEx.v("start");

	}

	@Override
	public void stop() {
		if (bluetoothLowEnergyScanner != null)
			bluetoothLowEnergyScanner.removeBluetoothLeDeviceListener(this);
		super.stop();
	}

}
