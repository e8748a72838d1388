/*
 * Holds optional networking attributes of a device; generate fills them from the running device,
 * and hasSignificantChanges compares them against a stored copy. generate reads all four values
 * through DeviceInfoHelper with the given Context. The comparison flags any value that is present
 * in the newer report and differs from the stored one.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.deviceinfo;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class NetworkingDeviceInfo implements Serializable, ISignificantChangesAware<NetworkingDeviceInfo> {

    @Attribute(name = "APN", required = false)
    public String apn;

    @Attribute(name = "SimOperator", required = false)
    public String simOperator;

    @Attribute(name = "MAC", required = false)
    public String mac;

    @Attribute(name = "SimSerial", required = false)
    public String simSerial;

    /**
     * Each helper result is stored unchanged, so a value the helper returns as null stays null and
     * the comparison ignores it.
     */
    public static NetworkingDeviceInfo generate(Context context) {
        NetworkingDeviceInfo info = new NetworkingDeviceInfo();
        info.apn = DeviceInfoHelper.getCurrentApn(context);
        info.simOperator = DeviceInfoHelper.getSimOperatorName(context);
        info.mac = DeviceInfoHelper.getWlanMac(context);
        info.simSerial = DeviceInfoHelper.getSIMSerialNumber(context);
        return info;
    }

    @Override
    public boolean hasSignificantChanges(NetworkingDeviceInfo newInfo) {

        // No newer report means no change.
        if (newInfo == null) {
            return false;
        }

        if (newInfo.apn != null && !newInfo.apn.equals(this.apn)) {
            return true;
        }

        if (newInfo.mac != null && !newInfo.mac.equals(this.mac)) {
            return true;
        }

        if (newInfo.simSerial != null && !newInfo.simSerial.equals(this.simSerial)) {
            return true;
        }

        if (newInfo.simOperator != null && !newInfo.simOperator.equals(this.simOperator)) {
            return true;
        }

        return false;
    }
}
