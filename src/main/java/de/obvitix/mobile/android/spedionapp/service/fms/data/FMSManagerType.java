package de.obvitix.mobile.android.spedionapp.service.fms.data;

/**
 * Selects the FMS manager behind an FmsData. Simple XML stores it in FmsData.Fms_Manager_Type by
 * constant name, so renaming a constant breaks reading older XML.
 */
public enum FMSManagerType {

    /**
     * Verwendet nur den GPS-Chip
     */
    GpsBasedFmsManager,

    /**
     * Dummy Manager mit keinen Features
     */
    NoneFmsManager,

    /**
     * Emulator-mockup
     */
    TestMockUp,

    /**
     * Cangine 2
     */
    Cangine2FmsManager, Cangine2FmsManagerUseD8, AltitudeDifferenceTestFmsManager,

    PritaliaFmsManager, PritaliaFmsManagerUseD8,

    /**
     * FMS Manager nutzt GPS für die Geschwindigkeit
     */
    Cangine2FmsManagerUseGps,

    /**
     * TruckBox
     */
    TruckBoxFmsManagerWlan, TruckBoxFmsManagerBluetooth,

    /**
     * TruckBox, nutzt Geschwindigkeitswerte aus dem D8-Verfahren
     */
    TruckBoxFmsManagerWlanUseD8, TruckBoxFmsManagerBluetoothUseD8,

    /**
     * TruckBox, nutzt Geschwindigkeit vom GPS-Chip
     */
    TruckBoxFmsManagerBluetoothUseGps, TruckBoxFmsManagerWlanUseGps,

}
