// Stand-in for the alt236 Bluetooth LE library (uk.co.alt236.bluetoothlelib, not served by Maven Central):
// the kinds of beacon an advertisement is recognised as.
package uk.co.alt236.bluetoothlelib.device.beacon;

public enum BeaconType {
    NOT_A_BEACON,
    IBEACON
}
