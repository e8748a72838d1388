/*
 * Allows or blocks settings changes through the Knox restriction policy from the inherited allowed
 * flag. A maintenance command sets the flag through injectValuesFromMaintenanceCommand,
 * executeCommand applies it and returns the policy's result, and getCurrentStateRepresentation
 * reads the device's value back.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.KnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;

public class MdmAllowSettingsChangesCommand extends AbstractBooleanPrefBasedKnoxCommand implements IKnoxCommand,
        IKnoxCommandViewableByUser, IKnoxMaintenanceCommand {
    @Override
    public boolean executeCommand(Context context) {
        return EnterpriseDeviceManagerHelper.getRestrictionPolicy(context).allowSettingsChanges(isAllowed());
    }

    @Override
    public boolean isSupportedByDevice() {
        return KnoxVersionHelper.isFunctionUsableOnDevice(2);
    }

    @Override
    public int getDisplayName() {
        return R.string.knox_command_allow_settings_change;
    }

    /**
     * Reports the device's own value as "true" or "false", separate from the flag held here.
     */
    @Override
    public String getCurrentStateRepresentation(Context context) {
        return "" + EnterpriseDeviceManagerHelper.getRestrictionPolicy(context).isSettingsChangesAllowed(false);
    }

    /**
     * Copies the command's state into the allowed flag; nothing reaches the device until
     * executeCommand runs.
     */
    @Override
    public void injectValuesFromMaintenanceCommand(KnoxMaintenanceCommand command, IBundlePublisher bundlePublisher) {
        setAllowed(command.state);
    }

    /**
     * The literal matches the simple class name and is not updated by a rename.
     */
    @Override
    public String getMaintenanceCommandName() {
        return "MdmAllowSettingsChangesCommand";
    }

    @Override
    public String getPrefName() {
        return "MDM_ALLOW_SETTING_CHANGES";
    }
}
