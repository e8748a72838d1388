/*
 * Powers the device off through the Knox SystemManager after a 5-second delay on the main looper,
 * after first calling MdmRestrictionPolicy.allowPowerOff. executeCommand returns true as soon as
 * the task is posted, so callers never learn whether the power-off call succeeded. An exception
 * thrown by that call is only logged. No state is shown to users, and values from the maintenance
 * command are ignored.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.knox.custom.CustomDeviceManager;
import com.samsung.android.knox.custom.SystemManager;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.KnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmRestrictionPolicy;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class KnoxShutdownCommand implements IKnoxCommandViewableByUser, IKnoxMaintenanceCommand, IKnoxCommand {
		
	@Override
	public boolean executeCommand(Context context) {
		// Runs on the calling thread before anything is scheduled, and nothing in this class
		// reverses it afterwards.
		MdmRestrictionPolicy.allowPowerOff();
		
		// Obtained now and captured by the lambda, so a failure here is thrown from executeCommand
		// itself rather than caught inside the delayed task.
		SystemManager systemManager = CustomDeviceManager.getInstance().getSystemManager();
		// the device is powered off with a delay of 5 seconds
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(() -> {
			try {								
				systemManager.powerOff();
			} catch (Exception | Error e) {
				LogEx.e(e);
			}
		}, 5000);
				
		return true;	
	}

	@Override
	public boolean isSupportedByDevice() {
		return KnoxVersionHelper.isFunctionUsableOnDevice(20);
	}

	@Override
	public String getCurrentStateRepresentation(Context context) {
		return "";
	}

	@Override
	public int getDisplayName() {
		return R.string.knox_command_shutdown;
	}

	@Override
	public String getMaintenanceCommandName() {
		return "KnoxShutdownCommand";
	}

	@Override
	public void injectValuesFromMaintenanceCommand(KnoxMaintenanceCommand mc, IBundlePublisher bundlePublisher) {
	}

	@Override
	public void removeRestriction(Context context) {
	}
	
}
