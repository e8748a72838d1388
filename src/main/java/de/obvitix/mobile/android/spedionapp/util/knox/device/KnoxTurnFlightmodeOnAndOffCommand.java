/*
 * Cycles flight mode on and then off, with the whole sequence deferred 5 seconds on the main
 * looper. The task runs an MdmAllowFlightmodeCommand as constructed, turns flight mode on, waits
 * 500 ms, and turns it off. It then reloads the blocker's allowed flag from its preference and
 * runs it again, so the saved policy is restored. executeCommand returns true immediately, and
 * failures are only logged.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.KnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxLogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmAllowFlightmodeCommand;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class KnoxTurnFlightmodeOnAndOffCommand implements IKnoxCommand, IKnoxMaintenanceCommand {

	
	public KnoxTurnFlightmodeOnAndOffCommand() {
	}
	
	@Override
	public boolean executeCommand(Context context) {
		
		Handler handler = new Handler(Looper.getMainLooper());
		// Any exception or Error inside the task is caught and logged, so nothing propagates out
		// of the main looper.
		handler.postDelayed(() -> {
			try {
				MdmAllowFlightmodeCommand onblockerCmd = new MdmAllowFlightmodeCommand();
				onblockerCmd.executeCommand(context);

				new KnoxActivateFlightmodeCommand(true).executeCommand(context);
				try {
					// This sleep blocks the main thread for half a second while flight mode is on.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					LogEx.e(e);
				}
				boolean result = new KnoxActivateFlightmodeCommand(false).executeCommand(context);

				onblockerCmd.setAllowed(PrefsHelper.loadBooleanPref(context, onblockerCmd.getPrefName()));
				boolean resultBlocker = onblockerCmd.executeCommand(context);

				// The non-short-circuit & checks the switch-off result and the policy restore; the
				// result of switching flight mode on is not checked.
				if (!(result & resultBlocker))
					KnoxLogFileWriter.writeLogFile("KnoxTurnFlightmodeOnAndOffCommand failed to execute");
			} catch (Exception | Error e) {
				LogEx.e(e);
				KnoxLogFileWriter.writeLogFile("KnoxTurnFlightmodeOnAndOffCommand failed to execute: " + e);
			}
		}, 5000);
		
		return true;
	}

	@Override
	public boolean isSupportedByDevice() {
		return KnoxVersionHelper.isFunctionUsableOnDevice(19);
	}

	@Override
	public String getMaintenanceCommandName() {
		return "KnoxTurnFlightmodeOnAndOffCommand";
	}

	@Override
	public void injectValuesFromMaintenanceCommand(KnoxMaintenanceCommand mc, IBundlePublisher bundlePublisher) {
	}

	@Override
	public void removeRestriction(Context context) {		
	}

}
