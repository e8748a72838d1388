/*
 * Holds the NFC login switches, read leniently from XML: unknown elements are ignored, and any
 * missing element keeps its field default. The booleans enable driver and vehicle login via NFC,
 * control plain or blockwise reversing of the tag id, start login automatically and use the driver
 * tag for the driving licence check. The nested automatic mapping config assigns scanned tags to a
 * login field through its ordered mapper rules.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.nfc;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class NfcLoginConfig {

    @Element(name = "DriverLoginViaNfcEnabled", required = false)
    private boolean driverLoginViaNfc = false;

    @Element(name = "VehicleLoginViaNfcEnabled", required = false)
    private boolean vehicleLoginViaNfc = false;

    @Element(name = "ReverseNFCID", required = false)
    private boolean reverseNFCID = false;

    @Element(name = "BlockwiseReverseNFCID", required = false)
    private boolean blockwiseReverseNFCID = false;

    /**
     * Unlike the other switches this one defaults to true, so a config without this element still
     * starts login automatically.
     */
    @Element(name = "StartLoginAutomatically", required = false)
    private boolean startLoginAutomatically = true;

    @Element(name = "UseDriverTagForDrivingLicenceCheck", required = false)
    private boolean useDriverTagForDrivingLicenceCheck = false;

    /**
     * This stays null when the element is absent, so callers need a null check before calling
     * doAutomaticMapping.
     */
    @Element(name = "AutomaticMappingConfig", required = false)
    private NfcAutomaticMappingConfig automaticMappingConfig;

    /**
     * Returns true when either driver or vehicle NFC login is enabled. For example, driver false
     * and vehicle true gives true, and only both false gives false.
     */
    public boolean isAnyLoginViaNfcAllowed() {
        return isVehicleLoginViaNfc() || isDriverLoginViaNfc();
    }

    public NfcAutomaticMappingConfig getAutomaticMappingConfig() {
        return automaticMappingConfig;
    }

    public boolean isBlockwiseReverseNFCID() {
        return blockwiseReverseNFCID;
    }

    public boolean isDriverLoginViaNfc() {
        return driverLoginViaNfc;
    }

    public boolean isReverseNFCID() {
        return reverseNFCID;
    }

    public boolean isStartLoginAutomatically() {
        return startLoginAutomatically;
    }

    public boolean isUseDriverTagForDrivingLicenceCheck() {
        return useDriverTagForDrivingLicenceCheck;
    }

    public boolean isVehicleLoginViaNfc() {
        return vehicleLoginViaNfc;
    }

    public void setAutomaticMappingConfig(NfcAutomaticMappingConfig automaticMappingConfig) {
        this.automaticMappingConfig = automaticMappingConfig;
    }

    public void setBlockwiseReverseNFCID(boolean blockwiseReverseNFCId) {
        this.blockwiseReverseNFCID = blockwiseReverseNFCId;
    }

    public void setDriverLoginViaNfc(boolean driverLoginViaNfc) {
        this.driverLoginViaNfc = driverLoginViaNfc;
    }

    public void setReverseNFCID(boolean reverseNFCID) {
        this.reverseNFCID = reverseNFCID;
    }

    public void setStartLoginAutomatically(boolean startLoginAutomatically) {
        this.startLoginAutomatically = startLoginAutomatically;
    }

    public void setVehicleLoginViaNfc(boolean vehicleLoginViaNfc) {
        this.vehicleLoginViaNfc = vehicleLoginViaNfc;
    }

}
