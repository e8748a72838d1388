/*
 * Adds this app's own package to the battery-optimization whitelist through the Knox application
 * policy. A nonzero result is written to the Knox log and returned as false.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.device;

import android.content.Context;

import com.samsung.android.knox.AppIdentity;
import com.samsung.android.knox.EnterpriseDeviceManager;

import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxLogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;

public class KnoxDisableDozeModeCommand implements IKnoxCommand {

    @Override
    public boolean executeCommand(Context aContext) {
        int result = EnterpriseDeviceManager.getInstance(aContext)
                .getApplicationPolicy()
                .addPackageToBatteryOptimizationWhiteList(new AppIdentity(aContext.getPackageName(), null));

        // Only a return code of 0 counts as success.
        boolean resultValue = (result == 0);

        if (!resultValue) {
            KnoxLogFileWriter.writeLogFile("Doze Mode deactivation did not work: " + result);
        }

        return resultValue;
    }

    @Override
    public boolean isSupportedByDevice() {
        // Needs Knox API level 20 or higher.
        return KnoxVersionHelper.isFunctionUsableOnDevice(20);
    }

    @Override
    public void removeRestriction(Context aContext) {
        // nothing to be done here
    }
}
