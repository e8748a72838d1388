/*
 * Holds a device's optional phone number and IMSI and reports a change when the newer report
 * carries a value that differs from the stored one.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.deviceinfo;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class IdentityDeviceInfo implements Serializable, ISignificantChangesAware<IdentityDeviceInfo> {

    private static final long serialVersionUID = 8354965836642720659L;

    @Attribute(name = "mobile_nr", required = false)
    public String mobileNumber;

    @Attribute(name = "imsi", required = false)
    public String imsi;

    @Override
    public boolean hasSignificantChanges(IdentityDeviceInfo newInfo) {

        // A null report or a null field is read as not reported and never counts as a change.
        if (newInfo == null) {
            return false;
        }

        if (newInfo.imsi != null && !newInfo.imsi.equals(this.imsi)) {
            return true;
        }

        if (newInfo.mobileNumber != null && !newInfo.mobileNumber.equals(this.mobileNumber)) {
            return true;
        }

        return false;
    }
}
