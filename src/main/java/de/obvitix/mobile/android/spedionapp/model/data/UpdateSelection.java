/*
 * Filter parsed from a non-strict "selection" XML element that decides whether an update applies
 * to a device. Every criterion is optional, and an unset one is skipped. matches returns true only
 * when each configured criterion accepts the given device and app values.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "selection", strict = false)
public class UpdateSelection  implements Serializable {
    private static final long serialVersionUID = 2140163834348503349L;


    @Element(name = "androidVersion", required = false)
    UpdateVersionNameMatcher androidVersion;

    @Element(name = "appVersion", required = false)
    UpdateVersionNameMatcher appVersionName;

    @Element(name = "appVersionCode", required = false)
    UpdateVersionCodeMatcher appVersionCodeMatcher;

    @Element(name = "deviceType", required = false)
    String deviceType;

    @ElementList(entry = "buildNr", name = "firmwareBuildNrs", required = false)
    List<String> firmwareBuildNrs;

    @ElementList(entry = "excludedBuildNr", name = "excludedFirmwareBuildNrs", required = false)
    List<String> excludedFirmwareBuildNrs;

    public UpdateSelection() {
    }

    /**
     * Checks run in a fixed order: Android version, then app version, then device type, then
     * firmware build. The first check that fails returns false.
     */
    public boolean matches(String currentAppVersionName, Long currentAppVersionCode, String androidVersion, String deviceType, String firmwareBuildNr){
        if(this.androidVersion!=null){
            if(!this.androidVersion.matches(androidVersion))
                return false;
        }

        // The code matcher is used only when it has at least one bound. Otherwise the name
        // matcher, if present, decides, so the two are never both applied.
        if(this.appVersionCodeMatcher !=null && this.appVersionCodeMatcher.isEnabled()){
            LogEx.v("UpdateSelection via " + this.appVersionCodeMatcher + " - Current= " + currentAppVersionCode);
            if(!this.appVersionCodeMatcher.matches(currentAppVersionCode))
                return false;
        }
        else if(this.appVersionName !=null) {
            LogEx.v("UpdateSelection via " + this.appVersionName + " - Current= " + currentAppVersionCode);
            if (this.appVersionName != null) {
                if (!this.appVersionName.matches(currentAppVersionName))
                    return false;
            }
        }


        // Uses a case-sensitive exact comparison. A null device type argument fails whenever a
        // type is configured.
        if(this.deviceType!=null){
            if(!this.deviceType.equals(deviceType))
                return false;
        }


        // A non-empty exclusion list takes precedence and the inclusion list is then ignored. For
        // example, with excluded ["100"], included ["200"] and build "300", the result is true.
        // Empty lists count as unset.
        if(this.excludedFirmwareBuildNrs!=null && excludedFirmwareBuildNrs.size()>0){
            if(this.excludedFirmwareBuildNrs.contains(firmwareBuildNr))
                return false;
        }
        else if(this.firmwareBuildNrs!=null && firmwareBuildNrs.size()>0){
            if(!this.firmwareBuildNrs.contains(firmwareBuildNr))
                return false;
        }

        return true;
    }

    public UpdateSelection(UpdateVersionNameMatcher androidVersion, UpdateVersionNameMatcher appVersionName, UpdateVersionCodeMatcher appVersionCodeMatcher, String deviceType, List<String> firmwareBuildNrs, List<String> excludedFirmwareBuildNrs) {
        this.androidVersion = androidVersion;
        this.appVersionName = appVersionName;
        this.appVersionCodeMatcher = appVersionCodeMatcher;
        this.deviceType = deviceType;
        this.firmwareBuildNrs = firmwareBuildNrs;
        this.excludedFirmwareBuildNrs = excludedFirmwareBuildNrs;
    }
}
