/*
 * Replaces the inherited zero-value FMS filters with a single D8 zero filter and builds its parser
 * with the first flag set. Connection, auth, commands and lifecycle are inherited unchanged from
 * the TruckBox Bluetooth manager.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.IBluetoothLowEnergyScanner;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionManager;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsParser;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FMSManagerType;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.FmsDataFilterType;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.FmsFilterDefinition;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.TruckBoxFmsParser;

public class TruckBoxFmsManagerBluetoothUseD8 extends TruckBoxFmsManagerBluetooth {

    // region constructor
    public TruckBoxFmsManagerBluetoothUseD8(IBluetoothLowEnergyScanner bluetoothScanner, IMainProcessingLogic processLogic, WifiConnectionManager wifiConnectionManager) {
        super(bluetoothScanner, processLogic, wifiConnectionManager);
    }
    // endregion

    // region delegate
    @Override
    protected void addFmsDataFilters(FmsFilterDefinition fmsFiltersDefinition) {
        // Filters are kept by enum name. The four zero checks are removed, and the D8 zero filter
        // is inserted at index 0 so it comes first. If the definition or its list is null, nothing
        // is changed and the base class still receives the definition. Calling this twice on one
        // definition adds the D8 name twice, because the add is not checked.
        if (fmsFiltersDefinition != null && fmsFiltersDefinition.FilterList != null) {
            fmsFiltersDefinition.FilterList.remove(FmsDataFilterType.AllFMSDataZeroFmsDataFilter.name());
            fmsFiltersDefinition.FilterList.remove(FmsDataFilterType.ZeroTotalFuelFmsDataFilter.name());
            fmsFiltersDefinition.FilterList.remove(FmsDataFilterType.ZeroEngineHoursFmsDataFilter.name());
            fmsFiltersDefinition.FilterList.remove(FmsDataFilterType.ZeroOdometerFmsDataFilter.name());
            fmsFiltersDefinition.FilterList.add(0, FmsDataFilterType.AllD8DataZeroFmsDataFilter.name());
        }
        super.addFmsDataFilters(fmsFiltersDefinition);
    }

    @Override
    public IFmsParser getParser() {
        // The first flag is true here and false in the base class and in the GPS variant.
        return new TruckBoxFmsParser(this, true, false);
    }

    @Override
    public FMSManagerType getType() {
        return FMSManagerType.TruckBoxFmsManagerBluetoothUseD8;
    }
    // endregion

}
