/*
 * Starts or stops GPS through the Knox location policy. When it runs as a maintenance command, the
 * incoming command's state replaces the constructor flag before execution, so
 * injectValuesFromMaintenanceCommand must be called before executeCommand for the injected value
 * to apply.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.device;

import android.annotation.SuppressLint;
import android.content.Context;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.KnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.EnterpriseDeviceManagerHelper;

@SuppressLint("WrongConstant")
public class KnoxActivateGpsCommand implements IKnoxCommand, IKnoxMaintenanceCommand {

    /**
     * Not final, because maintenance injection overwrites it.
     */
    private boolean state;

    public KnoxActivateGpsCommand(boolean aState) {
        this.state = aState;
    }

    @Override
    public boolean executeCommand(Context aContext) {
        // The boolean result of startGPS is returned as the command's result.
        return EnterpriseDeviceManagerHelper.getEnterpriseDeviceManager(aContext).
                getLocationPolicy().startGPS(state);
    }

    @Override
    public void removeRestriction(Context context) {
        // nothing to be done here
    }

    @Override
    public void injectValuesFromMaintenanceCommand(KnoxMaintenanceCommand aKnoxMaintenanceCommand, IBundlePublisher aBundlePublisher) {
        // Only the state field is taken from the maintenance command; the bundle publisher is not
        // used.
        state = aKnoxMaintenanceCommand.state;
    }

    @Override
    public boolean isSupportedByDevice() {
        // Needs Knox API level 5 or higher.
        return KnoxVersionHelper.isFunctionUsableOnDevice(5);
    }

    @Override
    public String getMaintenanceCommandName() {
        // The name reported is the fixed string KnoxRestartGpsCommand, not the class name, so
        // maintenance lookups must match this string.
        return "KnoxRestartGpsCommand";
    }
}
