/*
 * Maintenance command that removes this app's device administrator registration: it first lifts
 * the Knox block on removing the admin, then deactivates it through KnoxRegistrationManager. Its
 * state is the current registration flag as text.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.KnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxCommandExecutor;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.registration.KnoxRegistrationManager;

public class MdmDeactivateDeviceAdminCommand implements IKnoxCommandViewableByUser, IKnoxMaintenanceCommand {

	@Override
	public boolean executeCommand(Context context) {
		// Deactivation is only attempted once admin removal has been allowed; if that step fails
		// the method returns false and the admin stays registered.
		if (!KnoxCommandExecutor.executeCommand(new MdmAllowDeviceAdminRemovalCommand(true))) {
			return false;
		}
		
		// Uses the application context rather than the passed one, and reports success whatever
		// the deactivation call does.
		KnoxRegistrationManager.deactivateDeviceAdmin(ExtendedObvitixApplication.getAppContext());
		return true;
	}

	@Override
	public boolean isSupportedByDevice() {
		return KnoxVersionHelper.isFunctionUsableOnDevice(1);
	}

	@Override
	public String getCurrentStateRepresentation(Context context) {
		// Yields "true" or "false".
		return "" + KnoxRegistrationManager.isRegisteredAsDeviceAdmin(context);
	}

	@Override
	public int getDisplayName() {
		return R.string.knox_command_remove_device_admin;
	}
	
	@Override
	public String getMaintenanceCommandName() {
		return "MdmDeactivateDeviceAdminCommand";
	}
	
	@Override
	public void injectValuesFromMaintenanceCommand(KnoxMaintenanceCommand mc, IBundlePublisher bundlePublisher) {
		
	}
	
	@Override
	public void removeRestriction(Context context) {
	}
}
