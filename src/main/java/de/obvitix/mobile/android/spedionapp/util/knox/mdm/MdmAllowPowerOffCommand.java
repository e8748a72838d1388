/*
 * Allows or blocks powering off through the Knox restriction policy from the inherited allowed
 * flag. A maintenance command sets the flag, executeCommand applies it and returns the policy's
 * result, and getCurrentStateRepresentation reports the device's value as "true" or "false".
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.KnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;

public class MdmAllowPowerOffCommand extends AbstractBooleanPrefBasedKnoxCommand implements IKnoxCommandViewableByUser,
        IKnoxMaintenanceCommand {
    @Override
    public boolean executeCommand(Context context) {
        return EnterpriseDeviceManagerHelper.getRestrictionPolicy(context).allowPowerOff(isAllowed());
    }

    @Override
    public boolean isSupportedByDevice() {
        return KnoxVersionHelper.isFunctionUsableOnDevice(5);
    }

    @Override
    public int getDisplayName() {
        return R.string.knox_command_allow_power_off;
    }

    @Override
    public String getCurrentStateRepresentation(Context context) {
        return "" + EnterpriseDeviceManagerHelper.getRestrictionPolicy(context).isPowerOffAllowed();
    }

    /**
     * Copies the command's state into the flag only; executeCommand must run for it to reach the
     * device.
     */
    @Override
    public void injectValuesFromMaintenanceCommand(KnoxMaintenanceCommand command, IBundlePublisher bundlePublisher) {
        setAllowed(command.state);
    }

    /**
     * The literal matches the simple class name and does not follow a rename.
     */
    @Override
    public String getMaintenanceCommandName() {
        return "MdmAllowPowerOffCommand";
    }

    /**
     * The key says SHUTDOWN rather than following the class name, so look it up by this exact
     * string.
     */
    @Override
    public String getPrefName() {
        return "MDM_ALLOW_SHUTDOWN";
    }
}
