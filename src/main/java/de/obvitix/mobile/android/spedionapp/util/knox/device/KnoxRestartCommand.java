/*
 * Reboots the device through the Knox password policy after allowing power-off, with a delay of 5
 * seconds or 100 ms. It appears in the user list with an icon and can also run as a maintenance
 * command, where the reboot reason is replaced with "Maintenance".
 */
package de.obvitix.mobile.android.spedionapp.util.knox.device;

import android.content.Context;
import android.os.Handler;

import com.samsung.android.knox.devicesecurity.PasswordPolicy;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.KnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUserWithIcon;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.EnterpriseDeviceManagerHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmRestrictionPolicy;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class KnoxRestartCommand implements IKnoxCommandViewableByUser, IKnoxMaintenanceCommand,
        IKnoxCommandViewableByUserWithIcon {

    /**
     * Passed to reboot; not final, because maintenance injection overwrites it.
     */
    private String reason;
    /**
     * Defaults to true, so the one-argument constructor gives the 5-second delay.
     */
    private boolean restartWithDelay = true;

    public KnoxRestartCommand(String aReason) {
        this.reason = aReason;
    }

    public KnoxRestartCommand(String aReason, boolean isRestartWithDelay) {
        this.reason = aReason;
        this.restartWithDelay = isRestartWithDelay;
    }

    @Override
    public boolean executeCommand(Context aContext) {
        // Power-off is allowed right away, before the reboot is scheduled.
        MdmRestrictionPolicy.allowPowerOff();
        // The policy is fetched now and captured by the runnable, so the delayed reboot uses this
        // instance.
        PasswordPolicy policy = EnterpriseDeviceManagerHelper.getEnterpriseDeviceManager(aContext).getPasswordPolicy();
        // A Handler made without arguments is bound to the calling thread's looper, so
        // executeCommand must run on a thread that has a Looper.
        final Handler handler = new Handler();

        final Runnable runnable = () -> {
            try {
                // Any failure of reboot is only logged; the caller has already received true.
                policy.reboot(reason);
            } catch (Exception | Error e) {
                LogEx.e(e);

            }
        };

        // With delay wait 5 seconds before the reboot, otherwise 100 ms
        long timeToWait = restartWithDelay ? 5 * 1000 : 100;
        // The runnable is posted with a delay of 5000 ms, or 100 ms when restartWithDelay is
        // false.
        handler.postDelayed(runnable, timeToWait);

        return true;
    }

    @Override
    public void removeRestriction(Context aContext) {
        // Nothing to be done here
    }

    @Override
    public boolean isSupportedByDevice() {
        // Needs Knox API level 2 or higher.
        return KnoxVersionHelper.isFunctionUsableOnDevice(2);
    }

    @Override
    public String getCurrentStateRepresentation(Context aContext) {
        // No state is reported; the status log file writes it as null.
        return null;
    }

    @Override
    public int getDisplayName() {
        return R.string.knox_command_restart;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_refresh;
    }

    @Override
    public String getMaintenanceCommandName() {
        return getClass().getSimpleName();
    }

    @Override
    public void injectValuesFromMaintenanceCommand(KnoxMaintenanceCommand aKnoxMaintenanceCommand, IBundlePublisher aBundlePublisher) {
        // The incoming maintenance command's values are ignored; only the reason changes, to fixed
        // text.
        reason = "Maintenance";
    }

}
