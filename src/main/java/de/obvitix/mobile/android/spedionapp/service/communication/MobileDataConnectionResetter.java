/*
 * Resets the mobile data connection only when KnoxServiceWorker reports Knox as already activated;
 * otherwise resetConnection does nothing. Where the device supports the flight-mode toggle
 * command, it runs that command and then, if supported, a command that switches cellular data back
 * on. Otherwise it falls back to the cellular-data restart command. Any command the device does
 * not support is skipped without notice. A separate private routine toggles airplane mode through
 * AirPlaneModeHelper with fixed waits.
 */
package de.obvitix.mobile.android.spedionapp.service.communication;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.device.knox.KnoxServiceWorker;
import de.obvitix.mobile.android.spedionapp.util.info.AirPlaneModeHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxCommandExecutor;
import de.obvitix.mobile.android.spedionapp.util.knox.device.KnoxActivateCellularDataCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.device.KnoxRestartCellularDataCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.device.KnoxTurnFlightmodeOnAndOffCommand;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class MobileDataConnectionResetter {

    private final ContextWrapper context;

    public MobileDataConnectionResetter(ContextWrapper context) {
        this.context = context;
    }

    private void resetConnectionOnOldAndroidVersions(ContextWrapper context) {
        // Verbindung zurueck setzen
        LogEx.d("resetConnection");
        AirPlaneModeHelper.enable(context);
        int i = 0;
        // Polls once per second until airplane mode reports enabled. The break comes when ++i
        // reaches 31, so the loop sleeps at most 31 times, about 31 seconds; an interrupt leaves
        // it at once.
        while (!AirPlaneModeHelper.isEnabled(context)) {
            try {
                Thread.sleep(1000);
                if (++i > 30) {
                    break;
                }
            } catch (InterruptedException e) {
                LogEx.e("Exception: ", e);
                break;
            }
        }
        try {
            // The five-second pause and the following disable run even if the enable was never
            // confirmed.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            LogEx.e("Exception: ", e);
        }
        AirPlaneModeHelper.disable(context);
    }

    public void resetConnection() {


        // Without an already activated Knox, nothing is reset and the method returns silently.
        if (KnoxServiceWorker.isKnoxAlreadyActivated(this.context)) {

            KnoxTurnFlightmodeOnAndOffCommand c = new KnoxTurnFlightmodeOnAndOffCommand();

            if (c.isSupportedByDevice()) {
                KnoxCommandExecutor.executeCommand(c);

                // The true argument asks for cellular data to be switched on, after the
                // flight-mode toggle, in case data stayed off.
                KnoxActivateCellularDataCommand c2 = new KnoxActivateCellularDataCommand(true);

                if (c2.isSupportedByDevice()) {
                    KnoxCommandExecutor.executeCommand(c2);
                }
            }
            else {
                // Used only when the flight-mode toggle is unsupported; the two routes never both
                // run in one call.
                KnoxRestartCellularDataCommand c3  = new KnoxRestartCellularDataCommand();

                if (c3.isSupportedByDevice()) {
                    KnoxCommandExecutor.executeCommand(c3);
                }
            }

        }
    }
}
