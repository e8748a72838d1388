/*
 * Sets whether the device admin can be removed through the Knox EnterpriseDeviceManager. It does
 * not use the boolean base class; it keeps its own flag, which is set by the constructor and can
 * be replaced by an incoming maintenance command before execution. It has no preference name.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.KnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class MdmAllowDeviceAdminRemovalCommand implements IKnoxCommandViewableByUser, IKnoxMaintenanceCommand {



	// ------------------------------------------------------------------------------------------------
//	-----------------------------------------------------------------	INSTANCE VARIABLES
// ------------------------------------------------------------------------------------------------

	private boolean allowed;



	// ------------------------------------------------------------------------------------------------
//	---------------------------------------------------------------------------	CONSTRUCTION
// ------------------------------------------------------------------------------------------------

	public MdmAllowDeviceAdminRemovalCommand(boolean allowed) {
		super();
		// The value given here applies until injectValuesFromMaintenanceCommand or
		// removeRestriction overwrites it.
		this.allowed = allowed;
	}



	// ------------------------------------------------------------------------------------------------
//	--------------------------------------------------------------------------	PUBLIC METHODS
// ------------------------------------------------------------------------------------------------

	@Override
	public boolean executeCommand(Context ctx) {
		// The flag is passed unchanged, so false makes the admin non-removable. The manager's
		// result is logged at verbose level and then returned.
		final boolean ok = EnterpriseDeviceManagerHelper.getEnterpriseDeviceManager(ctx).setAdminRemovable(allowed);
		LogEx.v("Command execution successful: " + ok);
		return ok;
	}

	@Override
	public String getCurrentStateRepresentation(Context ctx) {
		// Concatenating with the empty string turns the boolean into the text "true" or "false".
		return "" + EnterpriseDeviceManagerHelper.getEnterpriseDeviceManager(ctx).getAdminRemovable();
	}

	@Override
	public String getMaintenanceCommandName() {
		// A fixed string that equals the class's simple name; renaming the class does not change
		// this value.
		return "MdmAllowDeviceAdminRemovalCommand";
	}

	@Override
	public void injectValuesFromMaintenanceCommand(KnoxMaintenanceCommand msg, IBundlePublisher ibp) {
		// Only the message's state is taken. It replaces the constructor value, and the next
		// executeCommand call applies it.
		this.allowed = msg.state;
	}

	@Override
	public boolean isSupportedByDevice() {
		return KnoxVersionHelper.isFunctionUsableOnDevice(6);
	}

	@Override
	public void removeRestriction(Context ctx) {
		// Works like the base class's removeRestriction but on this class's own field; the result
		// of executeCommand is discarded.
		this.allowed = true;
		executeCommand(ctx);
	}

	@Override
	public int getDisplayName() {
		return R.string.knox_command_allow_device_admin_removing;
	}



}
