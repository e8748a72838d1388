/*
 * Allows or forbids factory reset through the Knox RestrictionPolicy according to the inherited
 * flag. That flag can come from the preference-driven setup or from an incoming maintenance
 * command that is injected before execution.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.KnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;

public class MdmAllowFactoryResetCommand extends AbstractBooleanPrefBasedKnoxCommand implements IKnoxCommandViewableByUser, IKnoxMaintenanceCommand {



	// ------------------------------------------------------------------------------------------------
//	--------------------------------------------------------------------------	PUBLIC METHODS
// ------------------------------------------------------------------------------------------------

	@Override
	public boolean executeCommand(Context ctx) {
		// The setter is called on every execution without first reading the current state, and its
		// boolean result is returned as the command's outcome.
		return EnterpriseDeviceManagerHelper.getRestrictionPolicy(ctx).allowFactoryReset(isAllowed());
	}

	@Override
	public String getCurrentStateRepresentation(Context ctx) {
		// Reads the live policy value, not the stored flag, and renders it as "true" or "false".
		return "" + EnterpriseDeviceManagerHelper.getRestrictionPolicy(ctx).isFactoryResetAllowed();
	}

	@Override
	public String getMaintenanceCommandName() {
		// A fixed string that equals the class's simple name.
		return "MdmAllowFactoryResetCommand";
	}

	@Override
	public String getPrefName() {
		return "MDM_ALLOW_FACTORY_RESET";
	}

	@Override
	public void injectValuesFromMaintenanceCommand(KnoxMaintenanceCommand msg, IBundlePublisher ibp) {
		// Only the message's state is used. It overwrites the flag through setAllowed, so the next
		// executeCommand applies the received value.
		setAllowed(msg.state);
	}

	@Override
	public boolean isSupportedByDevice() {
		return KnoxVersionHelper.isFunctionUsableOnDevice(2);
	}

	@Override
	public int getDisplayName() {
		return R.string.knox_command_allow_factory_reset;
	}



}
