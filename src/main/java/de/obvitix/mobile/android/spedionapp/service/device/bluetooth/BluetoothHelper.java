package de.obvitix.mobile.android.spedionapp.service.device.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

/**
 * Helper class for handling Bluetooth task like enabling bluetooth or inquiring
 * its actual usability
 */
public class BluetoothHelper {
    /**
     * Disables the bluetooth adapter of the device
     *
     * @param context the context from where to to call this method
     */
    public static void disableBluetooth(Context context) {
        LogEx.w("Disable Bluetooth");

        // Bluetooth Adapter instanziieren
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Wenn das Gerät kein Bluetooth unterstützt, wird null zurückgeliefert.
        if (bluetoothAdapter == null) {
            LogEx.i("Gerät unterstützt kein Bluetooth.");
        } else {
            // The enable and disable requests are asynchronous. The adapter changes state later,
            // so isBluetoothEnabled() called right afterwards may still report the old state.
            bluetoothAdapter.disable();
        }
    }

    /**
     * Enables the bluetooth device adapter.
     *
     * @param context the calling context
     */
    public static void enableBluetooth(Context context) {
        LogEx.w("Enable Bluetooth");

        // Bluetooth Adapter instanziieren
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Wenn das Gerät kein Bluetooth unterstützt, wird null zurückgeliefert.
        if (bluetoothAdapter == null) {
            LogEx.e("Gerät unterstützt kein Bluetooth.");
        } else {
            bluetoothAdapter.enable();
        }
    }

    /**
     * Inquires the actual bluetooth state of the device.
     *
     * @return true if bluetooth is enabled, otherwise false
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Wenn das Gerät kein Bluetooth unterstützt, wird null zurückgeliefert.
        if (bluetoothAdapter == null) {
            LogEx.e("Gerät unterstützt kein Bluetooth.");
            // A device without Bluetooth is reported the same as disabled, so callers cannot tell
            // the two cases apart.
            return false;
        } else {
            return bluetoothAdapter.isEnabled();
        }

    }
}
