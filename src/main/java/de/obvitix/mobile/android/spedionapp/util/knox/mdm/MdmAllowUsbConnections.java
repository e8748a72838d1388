/*
 * Sets USB media player availability through the Knox restriction policy, reached through the
 * enterprise device manager rather than the helper's direct restriction-policy call. A maintenance
 * command sets the inherited allowed flag, executeCommand applies it and returns the policy's
 * result, and getCurrentStateRepresentation reads the device's value back as "true" or "false".
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.KnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;

public class MdmAllowUsbConnections extends AbstractBooleanPrefBasedKnoxCommand implements IKnoxCommandViewableByUser,
        IKnoxMaintenanceCommand {

    @Override
    public boolean executeCommand(Context context) {
        return EnterpriseDeviceManagerHelper.getEnterpriseDeviceManager(context).getRestrictionPolicy()
                .setUsbMediaPlayerAvailability(isAllowed());
    }

    @Override
    public boolean isSupportedByDevice() {
        return KnoxVersionHelper.isFunctionUsableOnDevice(2);
    }

    @Override
    public int getDisplayName() {
        return R.string.knox_command_allow_usb_connections;
    }

    @Override
    public String getCurrentStateRepresentation(Context context) {
        return "" + EnterpriseDeviceManagerHelper.getEnterpriseDeviceManager(context).getRestrictionPolicy()
                .isUsbMediaPlayerAvailable(false);
    }

    /**
     * Only changes the flag; executeCommand must run before the device sees it.
     */
    @Override
    public void injectValuesFromMaintenanceCommand(KnoxMaintenanceCommand command, IBundlePublisher bundlePublisher) {
        setAllowed(command.state);
    }

    /**
     * The literal matches the class name, which has no Command suffix, and it stays the same if
     * the class is renamed.
     */
    @Override
    public String getMaintenanceCommandName() {
        return "MdmAllowUsbConnections";
    }

    @Override
    public String getPrefName() {
        return "MDM_ALLOW_USB_CONNECTIONS";
    }
}
