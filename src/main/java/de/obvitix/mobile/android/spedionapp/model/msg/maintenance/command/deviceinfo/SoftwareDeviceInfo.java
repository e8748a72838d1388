/*
 * Holds optional software and Knox status attributes of a device. generate builds a snapshot of
 * the running device through DeviceInfoHelper, KnoxServiceWorker and KnoxVersionHelper, and
 * hasSignificantChanges compares a stored snapshot with a newer one. The comparison works like the
 * other device-info sections, except that a null newer report counts as a change. That makes
 * DeviceInfoMaintenanceCommand report a change when a stored SOFTWARE section has no new
 * counterpart.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.deviceinfo;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.device.knox.KnoxServiceWorker;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class SoftwareDeviceInfo implements Serializable, ISignificantChangesAware<SoftwareDeviceInfo> {

    private static final long serialVersionUID = -6240705250043252358L;

    @Attribute(name = "operation_system_version", required = false)
    public String operationSystemVersion;

    @Attribute(name = "operation_system_build_nr", required = false)
    public String operationSystemBuildNr;

    @Attribute(name = "app_version", required = false)
    public String appVersion;

    @Attribute(name = "launcher_version", required = false)
    public String launcherVersion;

    @Attribute(name = "googleplayservices_version", required = false)
    public String googlePlayServicesVersion;

    @Attribute(name = "knox_activated", required = false)
    public Boolean knoxActivated;

    @Attribute(name = "knox_standard_version", required = false)
    public String knoxStandardVersion;

    @Attribute(name = "knox_customization_version", required = false)
    public String knoxCustomizationVersion;

    /**
     * The plain version fields come straight from DeviceInfoHelper; only the Knox fields below
     * involve extra conditions.
     */
    public static SoftwareDeviceInfo generate(ContextWrapper context) {
        SoftwareDeviceInfo info = new SoftwareDeviceInfo();
        info.appVersion = DeviceInfoHelper.getAppVersion(context);
        info.operationSystemBuildNr = DeviceInfoHelper.getBuildName();
        info.operationSystemVersion = DeviceInfoHelper.getAndroidVersion();
        info.launcherVersion = DeviceInfoHelper.getAppLauncherVersion(context);
        info.googlePlayServicesVersion = DeviceInfoHelper.getGooglePlayServicesVersion(context);

        // Knox counts as activated only when both the ELM and the KLM checks pass, and && skips
        // the KLM check once ELM reports false. In a generated snapshot this field is always set
        // and never null.
        info.knoxActivated = KnoxServiceWorker.isKnoxELMAlreadyActivated(context) && KnoxServiceWorker.isKnoxKLMAlreadyActivated(context);
        // On devices without Knox, or when no version is returned, knoxStandardVersion stays null
        // and the comparison ignores it.
        if(KnoxVersionHelper.isDeviceWithKnox()) {
            Integer knoxVersion = KnoxVersionHelper.getKnoxVersion();
            if(knoxVersion != null) {
                info.knoxStandardVersion = knoxVersion.toString();
            }
        }

        return info;
    }

    @Override
    public boolean hasSignificantChanges(SoftwareDeviceInfo newInfo) {

        // Unlike the other sections, a missing newer report counts as a change.
        if (newInfo == null) {
            return true;
        }

        // From here on, a field counts only when the newer report has it and it differs from the
        // stored value. For example, a stored appVersion of null with a new value set returns
        // true, while the reverse returns false.
        if (newInfo.operationSystemVersion != null && !newInfo.operationSystemVersion.equals(this.operationSystemVersion)) {
            return true;
        }

        if (newInfo.operationSystemBuildNr != null && !newInfo.operationSystemBuildNr.equals(this.operationSystemBuildNr)) {
            return true;
        }

        if (newInfo.appVersion != null && !newInfo.appVersion.equals(this.appVersion)) {
            return true;
        }

        if (newInfo.launcherVersion != null && !newInfo.launcherVersion.equals(this.launcherVersion)) {
            return true;
        }

        if (newInfo.googlePlayServicesVersion != null && !newInfo.googlePlayServicesVersion.equals(this.googlePlayServicesVersion)) {
            return true;
        }

        if (newInfo.knoxActivated != null && !newInfo.knoxActivated.equals(this.knoxActivated)) {
            return true;
        }

        if (newInfo.knoxStandardVersion != null && !newInfo.knoxStandardVersion.equals(this.knoxStandardVersion)) {
            return true;
        }

        if (newInfo.knoxCustomizationVersion != null && !newInfo.knoxCustomizationVersion.equals(this.knoxCustomizationVersion)) {
            return true;
        }

        return false;
    }
}
