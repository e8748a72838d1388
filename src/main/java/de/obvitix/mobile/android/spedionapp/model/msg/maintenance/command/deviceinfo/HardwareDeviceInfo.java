/*
 * Holds optional hardware attributes of a device and decides whether a newer report differs enough
 * from this stored one to matter. Every field is boxed, so an absent attribute stays null, and
 * hasSignificantChanges reads null in the new report as not reported, never as a change. Strings,
 * booleans and resolutions must match exactly; the two flash figures count only when they move by
 * more than 200.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.deviceinfo;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class HardwareDeviceInfo implements Serializable, ISignificantChangesAware<HardwareDeviceInfo> {

    private static final long serialVersionUID = -6544327926183740134L;

    @Attribute(name = "resolution_x", required = false)
    public Integer resolutionX;

    @Attribute(name = "resolution_y", required = false)
    public Integer resolutionY;

    @Attribute(name = "camera_available", required = false)
    public Boolean cameraAvailable;

    @Attribute(name = "bluetooth_available", required = false)
    public Boolean bluetoothAvailable;

    @Attribute(name = "vendor_name", required = false)
    public String vendorName;

    @Attribute(name = "model", required = false)
    public String model;

    @Attribute(name = "internal_flash_size_in_mb", required = false)
    public Float internalFlashSizeInMb;

    @Attribute(name = "free_internal_flash_in_mb", required = false)
    public Float freeInternalFlashInMb;

    @Attribute(name = "device_name", required = false)
    public String deviceName;

    @Override
    public boolean hasSignificantChanges(HardwareDeviceInfo newInfo) {

        // A missing new report never counts as a change.
        if (newInfo == null) {
            return false;
        }

        // A value present in the new report but null here counts as a change, since equals with a
        // null argument returns false.
        if (newInfo.resolutionX != null && !newInfo.resolutionX.equals(this.resolutionX)) {
            return true;
        }

        if (newInfo.resolutionY != null && !newInfo.resolutionY.equals(this.resolutionY)) {
            return true;
        }

        if (newInfo.cameraAvailable != null && !newInfo.cameraAvailable.equals(this.cameraAvailable)) {
            return true;
        }

        if (newInfo.bluetoothAvailable != null && !newInfo.bluetoothAvailable.equals(this.bluetoothAvailable)) {
            return true;
        }

        if (newInfo.vendorName != null && !newInfo.vendorName.equals(this.vendorName)) {
            return true;
        }

        if (newInfo.model != null && !newInfo.model.equals(this.model)) {
            return true;
        }

        // Flash sizes tolerate drift: with 1000 stored, a new 1150 is no change (difference 150)
        // while 1250 is (250); a difference of exactly 200 is not enough.
        if (newInfo.internalFlashSizeInMb != null) {

            if (this.internalFlashSizeInMb == null) {
                return true;
            }

            if (Math.abs(this.internalFlashSizeInMb - newInfo.internalFlashSizeInMb) > 200) {
                return true;
            }
        }

        if (newInfo.freeInternalFlashInMb != null) {

            if (this.freeInternalFlashInMb == null) {
                return true;
            }

            if (Math.abs(this.freeInternalFlashInMb - newInfo.freeInternalFlashInMb) > 200) {
                return true;
            }
        }

        // Gives the same result as the equals checks above, written as a separate null test on the
        // stored value.
        if (newInfo.deviceName != null) {

            if (this.deviceName == null) {
                return true;
            }

            if (!this.deviceName.equals(newInfo.deviceName)) {
                return true;
            }
        }

        return false;
    }
}
