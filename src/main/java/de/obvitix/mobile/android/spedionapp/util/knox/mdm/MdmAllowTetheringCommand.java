/*
 * Allows or disables tethering through the Knox restriction policy. executeCommand passes the
 * inherited allowed flag to setTethering, and getCurrentStateRepresentation reports
 * isTetheringEnabled as "true" or "false".
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;

public class MdmAllowTetheringCommand extends AbstractBooleanPrefBasedKnoxCommand implements IKnoxCommandViewableByUser {
    @Override
    public boolean executeCommand(Context context) {
        return EnterpriseDeviceManagerHelper.getRestrictionPolicy(context).setTethering(isAllowed());
    }

    @Override
    public boolean isSupportedByDevice() {
        return KnoxVersionHelper.isFunctionUsableOnDevice(2);
    }

    @Override
    public int getDisplayName() {
        return R.string.knox_command_allow_tethering;
    }

    /**
     * The value shown comes from the device, so it can differ from the flag until executeCommand
     * has run.
     */
    @Override
    public String getCurrentStateRepresentation(Context context) {
        return "" + EnterpriseDeviceManagerHelper.getRestrictionPolicy(context).isTetheringEnabled();
    }

    @Override
    public String getPrefName() {
        return "MDM_ALLOW_TETHERING";
    }
}
