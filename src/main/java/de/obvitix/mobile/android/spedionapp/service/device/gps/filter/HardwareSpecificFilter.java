/*
 * Filter that applies when its UpdateSelection matches this device and app build.
 */
package de.obvitix.mobile.android.spedionapp.service.device.gps.filter;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.model.data.UpdateSelection;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceEnvironmentHelper;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "HardwareSpecificFilter")
public class HardwareSpecificFilter extends AbstractGpsFilter {

    @Element(required = false)
    UpdateSelection selection;

    @Override
    public boolean isMatchingForDevice(Context context) {
        // Matches on the app version name and code, the Android version, the device model name and
        // the build name.
        if (selection != null)
            return selection.matches(DeviceInfoHelper.getAppVersion(context), DeviceInfoHelper.getAppVersionCode(context), DeviceInfoHelper.getAndroidVersion(),
                    DeviceEnvironmentHelper.getModelName(), DeviceInfoHelper.getBuildName());
        else
            LogEx.e("Selection for HardwareSpecificFilter == null");
        // Without a selection the filter logs an error and matches every device. In the list it
        // then hides every filter after it.
        return true;
    }
}
