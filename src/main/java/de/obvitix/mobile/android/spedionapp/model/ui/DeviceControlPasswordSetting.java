/*
 * Device-control password setting read from XML attributes: whether access is password protected,
 * plus an optional custom password.
 */
package de.obvitix.mobile.android.spedionapp.model.ui;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "DeviceControlPasswordSetting", strict = false)
public class DeviceControlPasswordSetting {

    @Attribute(name = "isPasswordProtected")
    private boolean isPasswordProtected;
    /**
     * This attribute is optional, so getCustomPassword returns null when the XML has no password.
     */
    @Attribute(name = "password", required = false)
    private String customPassword;

    public String getCustomPassword() {
        return customPassword;
    }

    public boolean isPasswordProtected() {
        return isPasswordProtected;
    }

}
