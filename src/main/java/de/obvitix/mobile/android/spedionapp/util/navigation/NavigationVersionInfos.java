/*
 * Serializable value holding four version strings that identify the installed navigation
 * component. equals and hashCode both cover all four fields, so two instances read at different
 * times compare equal exactly when nothing changed. The sender uses this to decide whether to
 * transmit the infos again, and it persists the last sent instance.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation;

import java.io.Serializable;

public class NavigationVersionInfos implements Serializable {

    /**
     * Fixed so that stored serialized instances stay readable as long as the field layout is
     * compatible.
     */
    private static final long serialVersionUID = 3902475841773414468L;

    private String naviSerial;
    private String naviVersionCode;
    private String naviWrapperVersion;
    private String naviMapVersion;

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null and accepts subclasses.
        if (!(o instanceof NavigationVersionInfos)) {
            return false;
        }

        NavigationVersionInfos otherInfos = (NavigationVersionInfos) o;

        // Two instances are equal when all four fields match, where a null field matches only
        // another null field.
        return ((naviVersionCode == null ? otherInfos.naviVersionCode == null : naviVersionCode.equals(otherInfos.naviVersionCode))
                && (naviSerial == null ? otherInfos.naviSerial == null : naviSerial.equals(otherInfos.naviSerial))
                && (naviWrapperVersion == null ? otherInfos.naviWrapperVersion == null : naviWrapperVersion.equals(otherInfos.naviWrapperVersion))
                && (naviMapVersion == null ? otherInfos.naviMapVersion == null : naviMapVersion.equals(otherInfos.naviMapVersion)));
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier scheme over the same four fields as equals, with 0 for a null
        // field, so equal instances hash equally. With all fields null the result is 1 → 31 → 961
        // → 29791 → 923521.
        final int prime = 31;
        int result = 1;
        result = prime * result + (this.naviSerial == null ? 0 : this.naviSerial.hashCode());
        result = prime * result + (this.naviVersionCode == null ? 0 : this.naviVersionCode.hashCode());
        result = prime * result + (this.naviWrapperVersion == null ? 0 : this.naviWrapperVersion.hashCode());
        result = prime * result + (this.naviMapVersion == null ? 0 : this.naviMapVersion.hashCode());
        return result;
    }

    public String getNaviSerial() {
        return naviSerial;
    }

    public void setNaviSerial(String naviSerial) {
        this.naviSerial = naviSerial;
    }

    public String getNaviVersionCode() {
        return naviVersionCode;
    }

    public void setNaviVersionCode(String naviVersionCode) {
        this.naviVersionCode = naviVersionCode;
    }

    public String getNaviWrapperVersion() {
        return naviWrapperVersion;
    }

    public void setNaviWrapperVersion(String naviWrapperVersion) {
        this.naviWrapperVersion = naviWrapperVersion;
    }

    public String getNaviMapVersion() {
        return naviMapVersion;
    }

    public void setNaviMapVersion(String naviMapVersion) {
        this.naviMapVersion = naviMapVersion;
    }
}
