/*
 * Restarts GPS in a fixed order: it runs an MdmAllowGpsOffCommand, switches GPS off, waits 50 ms
 * on the calling thread, and switches GPS back on. It then runs the same MDM command again with
 * its allowed flag reloaded from the preference that command names. That last step leaves the
 * device with the GPS-off policy that was saved before the toggle. The state shown to users is the
 * location policy's isGPSOn flag.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.device;

import android.annotation.SuppressLint;
import android.content.Context;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.KnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.EnterpriseDeviceManagerHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmAllowGpsOffCommand;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

@SuppressLint("WrongConstant")
public class KnoxRestartGpsCommand implements IKnoxCommand, IKnoxMaintenanceCommand, IKnoxCommandViewableByUser {

	@Override
	public boolean executeCommand(Context context) {
		MdmAllowGpsOffCommand onblockerCmd = new MdmAllowGpsOffCommand();
		onblockerCmd.executeCommand(context);
		
		new KnoxActivateGpsCommand(false).executeCommand(context);
		try {
			// Blocks the calling thread; an interrupt is only logged, and GPS is still switched
			// back on.
			Thread.sleep(50);
		} catch (InterruptedException e) {
			LogEx.e(e);
		}
		new KnoxActivateGpsCommand(true).executeCommand(context);

		onblockerCmd.setAllowed(PrefsHelper.loadBooleanPref(context, onblockerCmd.getPrefName()));
		onblockerCmd.executeCommand(context);
		// Always reports success, because no result from the toggle or policy calls is checked.
		return true;
	}

	@Override
	public boolean isSupportedByDevice() {
		return new KnoxActivateGpsCommand(true).isSupportedByDevice();
	}

	@Override
	public String getMaintenanceCommandName() {
		return "KnoxRestartGpsCommand";
	}

	@Override
	public int getDisplayName() {
		return R.string.knox_restart_gps;
	}

	@Override
	public String getCurrentStateRepresentation(Context context) {
		return "Gps On: " + EnterpriseDeviceManagerHelper.getEnterpriseDeviceManager(context).getLocationPolicy().isGPSOn();
	}

	@Override
	public void injectValuesFromMaintenanceCommand(KnoxMaintenanceCommand mc, IBundlePublisher bundlePublisher) {
	}

	@Override
	public void removeRestriction(Context context) {
	}
	
}
