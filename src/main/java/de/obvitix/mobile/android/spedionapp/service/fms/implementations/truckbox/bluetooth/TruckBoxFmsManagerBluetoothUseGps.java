/*
 * Differs from the TruckBox Bluetooth manager only in its parser flags and its reported type. All
 * connection, auth and command handling is inherited.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.IBluetoothLowEnergyScanner;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionManager;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsParser;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FMSManagerType;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.TruckBoxFmsParser;

public class TruckBoxFmsManagerBluetoothUseGps extends TruckBoxFmsManagerBluetooth {


    // region constructor
    public TruckBoxFmsManagerBluetoothUseGps(IBluetoothLowEnergyScanner bluetoothScanner, IMainProcessingLogic processLogic, WifiConnectionManager wifiConnectionManager) {
        super(bluetoothScanner, processLogic, wifiConnectionManager);
    }
    // endregion

    // region delegate

    @Override
    public IFmsParser getParser() {
        // Only the second flag is set here. The D8 variant sets the first flag instead, and the
        // base class sets neither.
        return new TruckBoxFmsParser(this, false, true);
    }

    @Override
    public FMSManagerType getType() {
        return FMSManagerType.TruckBoxFmsManagerBluetoothUseGps;
    }
    // endregion
}
