/*
 * Mutable row for one scanned device. The MAC, advertised name and latest RSSI come from the scan;
 * the device type, serial and assigned vehicle are filled in later from the lookup result. Two
 * flags track the lookup: finished is set after either outcome, and error only after a failure.
 */
package de.obvitix.mobile.android.spedionapp.ui.bluetooth.le;

import de.obvitix.mobile.android.spedionapp.model.trailermanagement.DeviceByMacResult;

public class BluetoothLeDeviceScanResult {
    private String deviceName;
    private String mac;
    private String deviceTypeName;



    private String deviceSerial;
    private String assignedVehicleName;
    private String assignedVehicleNumberplate;
    private int rssi;
    private boolean isResolvingFinished = false;
    private boolean isResolvingFinishedWithError = false;

    public String getAssignedVehicleName() {
        return assignedVehicleName;
    }

    /**
     * With both values set this gives e.g. "Truck 7 / AB-123"; without a plate it returns the name
     * alone, which can be null.
     */
    public String getVehicleNameAndNumberplate() {
        if (this.assignedVehicleNumberplate != null) {
            return this.assignedVehicleName + " / " + this.assignedVehicleNumberplate;
        } else {
            return this.assignedVehicleName;
        }
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return rssi;
    }

    public String getVehicleName() {
        return assignedVehicleName;
    }

    /**
     * Only a vehicle name counts; a plate without a name gives false.
     */
    public boolean isAssignedToVehicle() {
        if (assignedVehicleName != null) {
            return true;
        }
        return false;
    }

    public boolean isResolvingFinished() {
        return isResolvingFinished;
    }

    public boolean isResolvingFinishedWithError() {
        return isResolvingFinishedWithError;
    }

    public void setAssignedVehicleName(String assignedVehicleName) {
        this.assignedVehicleName = assignedVehicleName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setResolvingError() {
        this.isResolvingFinished = true;
        this.isResolvingFinishedWithError = true;
    }

    /**
     * A null result still marks the lookup finished without error and leaves the fields unchanged.
     */
    public void setResolvingResult(DeviceByMacResult result) {
        this.isResolvingFinished = true;

        if (result != null) {
            this.deviceTypeName = result.deviceTypeName;
            this.assignedVehicleName = result.assignedVehicleName;
            this.assignedVehicleNumberplate = result.assignedVehicleNumberplate;
            this.deviceSerial = result.deviceSerial;
        }
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public BluetoothLeDeviceScanResult() {

    }

    public BluetoothLeDeviceScanResult(String mac, String deviceName, int rssi) {
        this.mac = mac;
        this.deviceName = deviceName;
        this.rssi = rssi;
    }

}
