/*
 * Contract for a Low Energy scanner service worker. It covers listener registration for plain and
 * iBeacon devices, scan filters by MAC, manufacturer id, service UUID or UUID, and turning off the
 * automatic Bluetooth re-enabler. ImprovedBluetoothLowEnergyScanner restarts its scan whenever a
 * filter is added or removed.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;

import java.util.UUID;

public interface IBluetoothLowEnergyScanner extends IServiceWorker {
    public void addBluetoothLeDeviceListener(IBluetoothLeDeviceListener listener);

    public void addIBeaconListener(IBeaconBluetoothLeDeviceListener listener);

    public void disableAutomaticBluetoothEnabler();

    public long getDeviceTimeout();

    public boolean isEnabled();

    public void listenForMAC(String MAC);

    public void listenForManufacturerData(Integer manufacturerId);

    public void listenForServiceUUID(String serviceUUID);

    public void listenForUUID(UUID uuid);

    public void removeBluetoothLeDeviceListener(IBluetoothLeDeviceListener listener);

    public void removeIBeaconListener(IBeaconBluetoothLeDeviceListener listener);

    public void resetFilters();

    public void stopListeningForMAC(String MAC);
}
