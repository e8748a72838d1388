/*
 * Listens to the Bluetooth manager of the FMS manager and counts failures since the last
 * successful connection. A scan timeout or a connect failure adds one, a connection resets the
 * count and finishes the event, and a scan that ends regularly leaves the count as it is. start
 * resets the counter before registering.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.bluetooth;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothManager;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.IBluetoothStateListener;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.AbstractBluetoothFmsManager;

/**
 * Counts consecutive Bluetooth failures of the FMS adapter link. Without a Bluetooth FMS manager
 * it never fires.
 */
public class BluetoothNotWorkingEventGenerator extends AbstractEventGenerator<BluetoothNotWorkingEventGeneratorConfig>
        implements IBluetoothStateListener {

    private final AbstractBluetoothFmsManager bluetoothFmsManager;
    /**
     * Counts failures since start or the last connection; it is not reset when the event fires.
     */
    private int failures = 0;

    public BluetoothNotWorkingEventGenerator(BluetoothNotWorkingEventGeneratorConfig config, AbstractBluetoothFmsManager bluetoothFmsManager) {
        super(config);
        this.bluetoothFmsManager = bluetoothFmsManager;
    }

    private BluetoothManager getBluetoothManager() {
        // Null when no FMS manager was given; start and stop then skip registering and
        // unregistering.
        return bluetoothFmsManager == null ? null : bluetoothFmsManager.getBluetoothManager();
    }

    private void onFailure() {
        failures++;
        // With maxFailures 5 the fifth failure in a row fires, and every later one calls onEvent
        // again until a connection resets the count.
        if (failures >= getConfig().getMaxFailures()) {
            onEvent();
        }
    }

    @Override
    public void onBluetoothConnected() {
        failures = 0;
        onEventFinished();
    }

    @Override
    public void onBluetoothScanFinishedRegularly() {
    }

    @Override
    public void onBluetoothScanTimeout() {
        onFailure();
    }

    @Override
    public void onBluetoothConnectFailed(int pErrorCode) {
        onFailure();
    }

    @Override
    public void start() {
        super.start();
        failures = 0;
        BluetoothManager manager = getBluetoothManager();
        if (manager != null) {
            manager.registerBluetoothStateListener(this);
        }
    }

    @Override
    public void stop() {
        BluetoothManager manager = getBluetoothManager();
        if (manager != null) {
            manager.removeBluetoothNotWorkingListener(this);
        }
        super.stop();
    }
}
