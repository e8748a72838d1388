/*
 * Maps one TrailerTelematicsFirmwareUpdate XML element to a hardware type and a download URL, read
 * by Simple XML from its type and url attributes. Both attributes are required by default, and
 * strict=false ignores anything else.
 */
package de.obvitix.mobile.android.spedionapp.ui.bluetooth.firmwareDownload;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "TrailerTelematicsFirmwareUpdate", strict = false)
public class TrailerTelematicsFirmwareUpdate {


    @Attribute(name = "type")
    private String hardwareType;

    @Attribute(name = "url")
    private String url;

    public TrailerTelematicsFirmwareUpdate() {
    }

    public String getHardwareType() {
        return hardwareType;
    }

    public String getUrl() {
        return  url;
    }

    public void setHardwareType(String hardwareType) {
        this.hardwareType = hardwareType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
