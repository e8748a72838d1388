/*
 * Allows or blocks booting into safe mode through the Knox restriction policy from the inherited
 * allowed flag. executeCommand returns the policy's result, and getCurrentStateRepresentation
 * reports the device's value as "true" or "false".
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;

public class MdmAllowSafeModeBootCommand extends AbstractBooleanPrefBasedKnoxCommand implements IKnoxCommandViewableByUser {
    /**
     * Applies the inherited flag and passes the policy's boolean result back unchanged.
     */
    @Override
    public boolean executeCommand(Context context) {
        return EnterpriseDeviceManagerHelper.getRestrictionPolicy(context).allowSafeMode(isAllowed());
    }

    @Override
    public boolean isSupportedByDevice() {
        return KnoxVersionHelper.isFunctionUsableOnDevice(6);
    }

    @Override
    public int getDisplayName() {
        return R.string.knox_command_allow_safe_mode_boot;
    }

    @Override
    public String getCurrentStateRepresentation(Context context) {
        return "" + EnterpriseDeviceManagerHelper.getRestrictionPolicy(context).isSafeModeAllowed();
    }

    @Override
    public String getPrefName() {
        return "MDM_ALLOW_SAFE_MODE_BOOT";
    }
}
