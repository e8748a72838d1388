/*
 * Restarts mobile data by switching it off and then on with two KnoxActivateCellularDataCommand
 * runs, scheduled 5 seconds later on the main looper. executeCommand returns true at once, so the
 * result only means the restart was scheduled. The command takes no maintenance parameters and
 * appears in the user list with an empty state.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.KnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxCommandExecutor;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

@SuppressLint("WrongConstant")
public class KnoxRestartCellularDataCommand implements IKnoxCommand, IKnoxMaintenanceCommand, IKnoxCommandViewableByUser {

    @Override
    public boolean executeCommand(Context context) {
        // Uses the main looper, so the toggle runs on the main thread even when it is triggered
        // from a background thread without a looper.
        Handler handler = new Handler(Looper.getMainLooper());

        // The delay is 5 * 1000 = 5000 ms; the toggle happens after executeCommand has already
        // returned.
        handler.postDelayed(() -> {
            try {
                // First turn off
                KnoxCommandExecutor.executeCommand(new KnoxActivateCellularDataCommand(false));

                // then wait
                try {
                    // This 50 ms pause blocks the main thread between the off and on steps.
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    LogEx.e(e);
                }

                // then turn it on again
                KnoxCommandExecutor.executeCommand(new KnoxActivateCellularDataCommand(true));
            } catch (Exception | Error e) {
                // If the off step throws, the on step is skipped and the error is only logged.
                LogEx.e(e);

            }
        }, 5 * 1000);

        return true;
    }

    @Override
    public String getMaintenanceCommandName() {
        // Uses the simple class name as the maintenance name.
        return getClass().getSimpleName();
    }

    @Override
    public void injectValuesFromMaintenanceCommand(KnoxMaintenanceCommand aKnoxMaintenanceCommand, IBundlePublisher aBundlePublisher) {
        // no action required here
    }

    @Override
    public boolean isSupportedByDevice() {
        // Support is the same as for the cellular data command: Knox API level 17 or higher.
        return new KnoxActivateCellularDataCommand(false).isSupportedByDevice();
    }

    @Override
    public void removeRestriction(Context aContext) {
        // nothing to be done there
    }

    @Override
    public String getCurrentStateRepresentation(Context aContext) {
        // Returns an empty string, so the status list shows a blank state instead of calling a
        // null state.
        return "";
    }

    @Override
    public int getDisplayName() {
        return R.string.knox_restart_mobile_data;
    }
}
