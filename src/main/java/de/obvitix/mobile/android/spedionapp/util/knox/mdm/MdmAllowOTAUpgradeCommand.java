/*
 * Pushes the over-the-air upgrade flag of the Knox restriction policy from the inherited allowed
 * flag. A maintenance command or the base class sets the flag. executeCommand sends it to the
 * device, and getCurrentStateRepresentation reads the device's own value back rather than the
 * flag.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.annotation.SuppressLint;
import android.content.Context;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.KnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;

@SuppressLint("WrongConstant")
public class MdmAllowOTAUpgradeCommand extends AbstractBooleanPrefBasedKnoxCommand implements IKnoxCommand,
        IKnoxCommandViewableByUser, IKnoxMaintenanceCommand {
    /**
     * Returns whatever the policy call reports, so if the device refuses the change, the caller
     * gets false.
     */
    @Override
    public boolean executeCommand(Context context) {
        return EnterpriseDeviceManagerHelper.getRestrictionPolicy(context).allowOTAUpgrade(isAllowed());
    }

    @Override
    public boolean isSupportedByDevice() {
        return KnoxVersionHelper.isFunctionUsableOnDevice(5);
    }

    @Override
    public int getDisplayName() {
        return R.string.knox_command_allow_ota_update;
    }

    /**
     * Concatenating with "" turns the policy's boolean into the text "true" or "false"; this can
     * differ from the flag until executeCommand has run.
     */
    @Override
    public String getCurrentStateRepresentation(Context context) {
        return "" + EnterpriseDeviceManagerHelper.getRestrictionPolicy(context).isOTAUpgradeAllowed();
    }

    /**
     * Only copies the command's state into the allowed flag; nothing reaches the device until
     * executeCommand runs.
     */
    @Override
    public void injectValuesFromMaintenanceCommand(KnoxMaintenanceCommand command, IBundlePublisher bundlePublisher) {
        setAllowed(command.state);
    }

    /**
     * The literal equals the class's simple name, and renaming the class does not change it.
     */
    @Override
    public String getMaintenanceCommandName() {
        return "MdmAllowOTAUpgradeCommand";
    }

    @Override
    public String getPrefName() {
        return "MDM_ALLOW_OTA_UPGRADE";
    }
}
