/*
 * Concrete scanner built on the platform BluetoothLeScanner with low-latency settings and a
 * mutable list of scan filters. Every filter change stops and restarts the scan so the platform
 * sees the new list. Each startScanning also schedules a restart 5100 ms later on its own handler
 * thread, so scanning cycles continuously while the scanner runs. Raw results from the platform
 * callback go to the base class, which parses them and notifies listeners.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.ParcelUuid;

import de.obvitix.mobile.android.spedionapp.ui.trailer.temperature.trailerbox.TrailerBoxLogHelper;
import de.obvitix.mobile.android.spedionapp.util.handler.SeperateThreadHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

@TargetApi(21)
public class ImprovedBluetoothLowEnergyScanner extends AbstractBluetoothLowEnergyScanner {
    /**
     * Delay in milliseconds from each scan start to the automatic stop-and-start that follows it.
     */
    public static final int RESTART_SCANNING_INTERVALL = 5100;
    private ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
    private BluetoothLeScanner scanner;
    /**
     * Passed to startScan as is; an empty list applies no filtering, so resetFilters returns to
     * reporting every advertising device.
     */
    private ArrayList<ScanFilter> filters = new ArrayList<>();
    private SeperateThreadHandler bluetoothLeRestartHandler;
    /**
     * Stops, waits 50 ms and starts again; startScanning reposts this runnable, so the cycle
     * repeats every 5100 ms plus the pause. The sleep blocks only the restart handler's thread.
     */
    private Runnable bluetoothLeRestartRunnable = new Runnable() {
        @Override
        public void run() {
            stopScanning();

            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
            }
            startScanning();
        }
    };
    private ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanFailed(int errorCode) {
            LogEx.e("ScanFailed " + errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);

            // Results without a scan record are skipped because the base class needs both the raw
            // bytes and the parsed record.
            if (result != null && result.getScanRecord() != null) {
                onScanResultReceived(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes(), result.getScanRecord());
            }
        }
    };

    public ImprovedBluetoothLowEnergyScanner(ContextWrapper context) {
        super(context);
    }

    /**
     * Duplicates are not checked, and each addition restarts the scan at once.
     */
    private void addFilter(ScanFilter filter) {
        filters.add(filter);

        restartScan();
    }

    private void restartScan() {
        stopScanning();
        startScanning();
    }

    @Override
    protected boolean isBluetoothEnabledOnDevice() {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        return (bluetoothManager != null && bluetoothManager.getAdapter() != null && bluetoothManager.getAdapter().isEnabled());
    }

    @Override
    public void listenForMAC(String MAC) {
        if (MAC != null) {
            try {
                addFilter(ScanFilterUtils.getScanFilterForMAC(MAC));
            } catch (Exception ex) {
                LogEx.e(ex);
            }
        }
    }

    @Override
    public void listenForManufacturerData(Integer manufacturerId) {
        try {
            // A null id fails on unboxing inside the try and is only logged, leaving the filters
            // unchanged.
            ScanFilter filter = new ScanFilter.Builder().setManufacturerData(manufacturerId, new byte[0]).build();

            addFilter(filter);
        } catch (Exception ex) {
            LogEx.e(ex);
        }
    }

    @Override
    public void listenForServiceUUID(String serviceUUID) {
        try {
            // A string that is not a valid UUID makes fromString throw; the error is logged and no
            // filter is added.
            ScanFilter filter = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(serviceUUID)).build();

            addFilter(filter);
        } catch (Exception ex) {
            LogEx.e(ex);
        }
    }

    @Override
    public void listenForUUID(UUID uuid) {
        if (uuid != null) {
            try {
                addFilter(ScanFilterUtils.getScanFilter(uuid));
            } catch (Exception ex) {
                LogEx.e(ex);
            }
        }
    }

    @Override
    public void resetFilters() {
        filters.clear();
        restartScan();
    }

    @Override
    public void start() {
        // The restart handler is created before super.start because super.start calls
        // startScanning, which needs that handler to schedule the first periodic restart.
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        scanner = bluetoothAdapter.getBluetoothLeScanner();

        bluetoothLeRestartHandler = new SeperateThreadHandler("bluetoothLeRestartHandler");
        bluetoothLeRestartHandler.init();

        super.start();
    }

    @Override
    protected void startScanning() {
        LogEx.v("startScanning");

        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        // Fetched again on every start because the adapter gives no scanner while Bluetooth is
        // off. When it is null nothing is scanned this round, but the restart below is still
        // scheduled, so scanning is retried 5100 ms later.
        scanner = bluetoothAdapter.getBluetoothLeScanner();

        if (scanner != null) {
            scanner.startScan(filters, scanSettings, callback);
        } else {
            LogEx.e("BLE Scanner null!");
            TrailerBoxLogHelper.writeLog("BLE Scanner null");
        }

        if (bluetoothLeRestartHandler != null && bluetoothLeRestartHandler.getHandler() != null) {
            // Removing any pending run first keeps at most one restart queued, even when filter
            // changes call startScanning between periodic restarts.
            bluetoothLeRestartHandler.getHandler().removeCallbacks(bluetoothLeRestartRunnable);
            bluetoothLeRestartHandler.getHandler().postDelayed(bluetoothLeRestartRunnable, RESTART_SCANNING_INTERVALL);
        }
    }

    @Override
    public void stop() {
        // super.stop stops scanning; destroying the restart handler afterwards ends the periodic
        // cycle.
        super.stop();

        if (bluetoothLeRestartHandler != null) {
            bluetoothLeRestartHandler.destroy();
        }
    }

    @Override
    public void stopListeningForMAC(String MAC) {
        if (MAC != null) {
            // Only the first filter whose device address equals the MAC is removed, and the scan
            // restarts even when none matched.
            Iterator<ScanFilter> it = filters.iterator();

            ScanFilter tempFilter;
            while (it.hasNext()) {
                tempFilter = it.next();
                if (MAC.equals(tempFilter.getDeviceAddress())) {
                    it.remove();
                    break;
                }
            }

            restartScan();
        }
    }

    @Override
    protected void stopScanning() {
        // stopScan failures are logged and ignored, so a restart still goes on to startScanning.
        if (scanner != null) {
            try {
                scanner.stopScan(callback);
            } catch (Exception ex) {
                LogEx.e("Could not stop BLE Scanner", ex);
            }
        }
    }
}
