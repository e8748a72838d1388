/*
 * Base for a Bluetooth Low Energy scanner that turns raw scan results into device objects and
 * hands them to registered listeners. Subclasses supply the platform scan calls through the
 * abstract start, stop and enabled checks, and feed each result into onScanResultReceived. That
 * method moves the work onto a dedicated handler thread. There a cache keyed by device address is
 * updated and the device is classified as iBeacon or plain before listeners are told. start
 * switches Bluetooth on if needed and begins scanning. It then initialises the worker thread and,
 * unless disabled, registers a receiver that turns Bluetooth back on whenever it is switched off.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy;


import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.content.ContextWrapper;
import android.os.ParcelUuid;
import android.util.SparseArray;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothHelper;
import de.obvitix.mobile.android.spedionapp.ui.bluetooth.BluetoothOnOffBroadcastReceiver;
import de.obvitix.mobile.android.spedionapp.ui.bluetooth.BluetoothOnOffListener;
import de.obvitix.mobile.android.spedionapp.util.handler.SeperateThreadHandler;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconDevice;
import uk.co.alt236.bluetoothlelib.device.beacon.BeaconType;
import uk.co.alt236.bluetoothlelib.device.beacon.BeaconUtils;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconManufacturerData;

public abstract class AbstractBluetoothLowEnergyScanner implements IBluetoothLowEnergyScanner, BluetoothOnOffListener {
    /**
     * Read once at construction from preferences, passed to every BluetoothLeDevice and
     * IBeaconDevice created here, and reported by getDeviceTimeout.
     */
    private final long deviceTimeout;
    /**
     * Cache of devices seen so far, keyed by hardware address; it is read and written only inside
     * runnables posted to the worker handler, and entries are never removed here.
     */
    private final HashMap<String, BluetoothLeDevice> scannedDevices = new HashMap<>();
    private final List<IBluetoothLeDeviceListener> bluetoothLeListener = new ArrayList<>();
    private final List<IBeaconBluetoothLeDeviceListener> iBeaconListener = new ArrayList<>();
    private final SeperateThreadHandler seperateThreadHandler = new SeperateThreadHandler("BLEScanner");
    protected ContextWrapper context;
    private BluetoothOnOffBroadcastReceiver bluetoothOnOffBroadcastReceiver;
    /**
     * Only read in start, so disabling it affects the next start; disableAutomaticBluetoothEnabler
     * unregisters the receiver of a running scanner right away.
     */
    private boolean automaticBluetoothEnablerEnabled = true;
    /**
     * Counts scan results dropped because the worker handler was missing; it drives the re-init in
     * onScanResultReceived.
     */
    private int seperateThreadHandlerUnavailableCounter = 0;

    public AbstractBluetoothLowEnergyScanner(ContextWrapper context) {
        this.context = context;
        LogEx.v("Init");

        // Falls back to 300000 when the preference is absent.
        deviceTimeout = PrefsHelper.loadLongPref(context, "BLUETOOTH_LOW_ENERGY_DEVICE_TIMEOUT", 300000L);
    }

    private void checkIsBluetoothEnabledOrEnableIt() {
        if (!isBluetoothEnabledOnDevice()) {
            enableBluetoothOnDevice();
        }
    }

    protected abstract boolean isBluetoothEnabledOnDevice();

    private void enableBluetoothOnDevice() {
        BluetoothHelper.enableBluetooth(context);
    }

    private void unregisterBluetoothOnOffBroadcastReceiver() {
        if (bluetoothOnOffBroadcastReceiver != null) {
            bluetoothOnOffBroadcastReceiver.unregister(context);
        }
    }

    @Override
    public void addBluetoothLeDeviceListener(IBluetoothLeDeviceListener listener) {
        // Membership is checked with equals, so registering the same listener twice still notifies
        // it once per device.
        if (!bluetoothLeListener.contains(listener)) {
            bluetoothLeListener.add(listener);
        }
    }

    @Override
    public void addIBeaconListener(IBeaconBluetoothLeDeviceListener listener) {
        if (!iBeaconListener.contains(listener)) {
            iBeaconListener.add(listener);
        }
    }

    @Override
    public void disableAutomaticBluetoothEnabler() {
        automaticBluetoothEnablerEnabled = false;
        unregisterBluetoothOnOffBroadcastReceiver();
    }

    @Override
    public boolean isEnabled() {
        // Both must hold: the preference flag is set and the device reports Low Energy support.
        return PrefsHelper.loadBooleanPref(context, "BLUETOOTH_LOW_ENERGY_SCANNER_ENABELD") && DeviceInfoHelper.isBluetoothLeAvailable(context);
    }

    @Override
    public void onBluetoothEnabled() {

    }

    protected void notifiyBeaconListener(IBeaconDevice iBeaconDevice) {
        for (IBeaconBluetoothLeDeviceListener listener : iBeaconListener) {
            listener.onDeviceFound(iBeaconDevice);
        }
    }

    protected void notifiyBluetoothLeListener(BluetoothLeDevice bluetoothLeDevice) {
        for (IBluetoothLeDeviceListener listener : bluetoothLeListener) {
            listener.onDeviceFound(bluetoothLeDevice);
        }
    }

    @Override
    public void onBluetoothDisabled() {
        // While the receiver is registered, every off broadcast leads to a request to switch
        // Bluetooth back on.
        BluetoothHelper.enableBluetooth(context);
    }

    /**
     * Returns at once on the caller's thread, typically the platform scan callback; all parsing,
     * caching and listener calls happen in the posted runnable.
     */
    public void onScanResultReceived(BluetoothDevice device, int RSSI, byte[] scanRecordBytes, ScanRecord scanRecord) {
        if (seperateThreadHandler.getHandler() != null) {
            seperateThreadHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        BluetoothLeDevice newDevice;
                        // A known address reuses the cached object and only refreshes its signal
                        // strength and advertisement bytes, so its service UUID and manufacturer
                        // key stay as first seen.
                        if (scannedDevices.containsKey(device.getAddress())) {
                            newDevice = scannedDevices.get(device.getAddress());
                            long timestampLastDetection = System.currentTimeMillis();
                            newDevice.getTimestamp();
                            newDevice.updateRssiReading(System.currentTimeMillis(), RSSI);
                            newDevice.updateScanRecord(scanRecordBytes);
                        } else {
                            ParcelUuid serviceDataUUID = null;
                            // Only the first advertised service UUID and the first manufacturer id
                            // key are kept; each stays null when the record has none.
                            if (scanRecord.getServiceUuids() != null && scanRecord.getServiceUuids().size() > 0) {
                                serviceDataUUID = scanRecord.getServiceUuids().get(0);
                            }

                            Integer manufactorSpecificDataKey = null;
                            SparseArray<byte[]> manufactorSpecificDataSparse = scanRecord.getManufacturerSpecificData();
                            if (manufactorSpecificDataSparse.size() > 0) {
                                manufactorSpecificDataKey = manufactorSpecificDataSparse.keyAt(0);
                            }

                            newDevice = new BluetoothLeDevice(device, RSSI, scanRecordBytes, System.currentTimeMillis(), deviceTimeout, serviceDataUUID, manufactorSpecificDataKey);
                            scannedDevices.put(device.getAddress(), newDevice);
                        }

                        // An iBeacon reaches both listener lists as an IBeaconDevice; any other
                        // device reaches only the general list.
                        if (BeaconUtils.getBeaconType(newDevice) == BeaconType.IBEACON) {
                            try {
                                IBeaconDevice iBeaconDevice = new IBeaconDevice(newDevice, deviceTimeout);
                                notifiyBeaconListener(iBeaconDevice);
                                notifiyBluetoothLeListener(iBeaconDevice);
                            } catch (Exception ex) {
                                LogEx.e("IBeacon Object creation failed " + newDevice.getAddress() + ", " + newDevice.getAdRecordStore().getRecordDataAsString(255) + ", " + new IBeaconManufacturerData(newDevice), ex);
                            }
                        } else {
                            notifiyBluetoothLeListener(newDevice);
                        }
                    } catch (Exception ex) {
                        try {
                            LogEx.e("BluetoothLeDevice scan ", ex);
                            LogEx.e("Error at device " + device.getAddress());
                        } catch (Exception ex2) {
                        }
                    }
                }
            });
        } else {
            // Without a handler the result is dropped. The counter is not reset on success, so it
            // counts drops overall. The log shows the count before the increment, and on the 101st
            // drop since the last reset it returns to 0 and the handler is initialised again.
            LogEx.e("BLE-SeperateThreadHandler null " + seperateThreadHandlerUnavailableCounter);
            try {
                seperateThreadHandlerUnavailableCounter++;
                if (seperateThreadHandlerUnavailableCounter > 100) {
                    LogEx.e("BLE-SeperateThreadHandler try to init again");
                    seperateThreadHandlerUnavailableCounter = 0;
                    seperateThreadHandler.init();
                }
            } catch (Exception e) {
                LogEx.e(e);
            }
        }
    }

    @Override
    public void removeBluetoothLeDeviceListener(IBluetoothLeDeviceListener listener) {
        // remove matches by equals, like the check in the add methods.
        if (bluetoothLeListener.contains(listener)) {
            bluetoothLeListener.remove(listener);
        }
    }

    @Override
    public void removeIBeaconListener(IBeaconBluetoothLeDeviceListener listener) {
        if (iBeaconListener.contains(listener)) {
            iBeaconListener.remove(listener);
        }
    }

    @Override
    public void start() {
        // Bluetooth is requested on before the subclass starts scanning; the worker handler is
        // initialised afterwards, and the on/off receiver is registered last, only while the
        // automatic enabler is on.
        checkIsBluetoothEnabledOrEnableIt();
        LogEx.v("BluetoothLE start Scanning");
        startScanning();

        seperateThreadHandler.init();
        if (automaticBluetoothEnablerEnabled) {
            bluetoothOnOffBroadcastReceiver = new BluetoothOnOffBroadcastReceiver(this);
            bluetoothOnOffBroadcastReceiver.register(context);
        }
    }

    protected abstract void startScanning();

    protected abstract void stopScanning();

    @Override
    public void stop() {
        seperateThreadHandler.destroy();
        stopScanning();
        unregisterBluetoothOnOffBroadcastReceiver();
    }

    @Override
    public void dispose() {

    }

    @Override
    public long getDeviceTimeout() {
        return deviceTimeout;
    }
}
