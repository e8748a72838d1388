// Stand-in for the alt236 Bluetooth LE library (uk.co.alt236.bluetoothlelib, not served by Maven Central):
// a scanned device whose advertisement is an iBeacon, with its iBeacon fields and the distance estimated
// from the running average RSSI and the calibrated transmit power.
package uk.co.alt236.bluetoothlelib.device.beacon.ibeacon;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

public class IBeaconDevice extends BluetoothLeDevice {
    private final IBeaconManufacturerData iBeaconData;
    private final long timeout;

    /** Throws IllegalArgumentException when the device's advertisement is no iBeacon. */
    public IBeaconDevice(BluetoothLeDevice device, long timeout) {
        super(device);
        this.iBeaconData = new IBeaconManufacturerData(device);
        this.timeout = timeout;
    }

    public IBeaconManufacturerData getIBeaconData() {
        return iBeaconData;
    }

    public String getUUID() {
        return iBeaconData.getUUID();
    }

    public int getMajor() {
        return iBeaconData.getMajor();
    }

    public int getMinor() {
        return iBeaconData.getMinor();
    }

    public int getCalibratedTxPower() {
        return iBeaconData.getCalibratedTxPower();
    }

    /**
     * The estimated distance in metres: the ratio of RSSI to the power at one metre, as a power law
     * fitted to phone measurements (ratio^10 below one metre); -1 when either value is missing.
     */
    public double getAccuracy() {
        double rssi = getRunningAverageRssi();
        int txPower = getCalibratedTxPower();
        if (rssi == 0 || txPower == 0) {
            return -1;
        }
        double ratio = rssi / txPower;
        if (ratio < 1.0) {
            return Math.pow(ratio, 10);
        }
        return 0.89976 * Math.pow(ratio, 7.7095) + 0.111;
    }

    @Override
    public Double getEstimatedDistance() {
        return getAccuracy();
    }

    @Override
    public long getTimeout() {
        return timeout;
    }
}
