/*
 * Holds the type, hardware version and software version of an FMS adapter together with its
 * address, as a serializable value. The sender compares instances with equals to decide whether
 * anything changed.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.versioninfo;

import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;

import java.io.Serializable;

public class FmsAdapterVersionInfos implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = -1936377334471530881L;
    private String fmsAdapterType;
    private String fmsAdapterHardwareVersion;
    private String fmsAdapterSoftwareVersion;
    private String fmsAdapterAddress;

    /**
     * Copies the three version fields from the FmsData at construction; later changes to fmsData
     * are not reflected.
     */
    public FmsAdapterVersionInfos(FmsData fmsData, String fmsAdapterAddress) {
        this.setFmsAdapterType(fmsData.Fms_Adapter_Type);
        this.setFmsAdapterHardwareVersion(fmsData.Fms_Adapter_Hardware_Version);
        this.setFmsAdapterSoftwareVersion(fmsData.Fms_Adapter_Software_Version);
        this.setFmsAdapterAddress(fmsAdapterAddress);
    }

    public String getFmsAdapterAddress() {
        return fmsAdapterAddress;
    }

    public String getFmsAdapterHardwareVersion() {
        return fmsAdapterHardwareVersion;
    }

    public String getFmsAdapterSoftwareVersion() {
        return fmsAdapterSoftwareVersion;
    }

    public String getFmsAdapterType() {
        return fmsAdapterType;
    }

    public void setFmsAdapterAddress(String fmsAdapterAddress) {
        this.fmsAdapterAddress = fmsAdapterAddress;
    }

    public void setFmsAdapterHardwareVersion(String fmsAdapterHardwareVersion) {
        this.fmsAdapterHardwareVersion = fmsAdapterHardwareVersion;
    }

    public void setFmsAdapterSoftwareVersion(String fmsAdapterSoftwareVersion) {
        this.fmsAdapterSoftwareVersion = fmsAdapterSoftwareVersion;
    }

    public void setFmsAdapterType(String fmsAdapterType) {
        this.fmsAdapterType = fmsAdapterType;
    }

    /**
     * True only when all four fields of this object are non-null and each equals the other
     * object's field. Any null field here gives false, even when the other side also holds null or
     * obj is this same object, while empty strings compare normally.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FmsAdapterVersionInfos)) {
            return false;
        }

        FmsAdapterVersionInfos otherFmsAdapterVersionInfos = (FmsAdapterVersionInfos) obj;

        return this.fmsAdapterType != null && this.fmsAdapterType.equals(otherFmsAdapterVersionInfos.fmsAdapterType)
                && this.fmsAdapterHardwareVersion != null && this.fmsAdapterHardwareVersion
                .equals(otherFmsAdapterVersionInfos.fmsAdapterHardwareVersion) && this.fmsAdapterSoftwareVersion != null
                && this.fmsAdapterSoftwareVersion.equals(otherFmsAdapterVersionInfos.fmsAdapterSoftwareVersion)
                && this.fmsAdapterAddress != null && this.fmsAdapterAddress
                .equals(otherFmsAdapterVersionInfos.fmsAdapterAddress);
    }

    /**
     * Combines the four fields with multiplier 31, counting null as 0, for example all-null fields
     * give 1, 31, 961, 29791 and finally 923521.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((fmsAdapterType == null) ? 0 : fmsAdapterType.hashCode());
        result = prime * result + ((fmsAdapterHardwareVersion == null) ? 0 : fmsAdapterHardwareVersion.hashCode());
        result = prime * result + ((fmsAdapterSoftwareVersion == null) ? 0 : fmsAdapterSoftwareVersion.hashCode());
        result = prime * result + ((fmsAdapterAddress == null) ? 0 : fmsAdapterAddress.hashCode());
        return result;
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public FmsAdapterVersionInfos() {
    }
}
