/*
 * Maintenance command that lifts every Knox restriction the app manages while keeping the device
 * admin registration, and always reports success.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.KnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;

public class MdmRemoveAllRestrictionsCommand implements IKnoxCommandViewableByUser, IKnoxMaintenanceCommand {
	@Override
	public boolean executeCommand(Context context) {
		// Passing false skips the device admin deactivation step in removeAllRestrictions;
		// failures of individual removals are not reflected in the returned value.
		MdmRestrictionPolicy.removeAllRestrictions(false);
		return true;
	}

	@Override
	public boolean isSupportedByDevice() {
		return KnoxVersionHelper.isFunctionUsableOnDevice(1);
	}

	@Override
	public String getCurrentStateRepresentation(Context context) {
		// The state representation is always empty.
		return "";
	}

	@Override
	public int getDisplayName() {
		return R.string.knox_command_remove_all_restrictions;
	}

	@Override
	public String getMaintenanceCommandName() {
		return "MdmRemoveAllRestrictionsCommand";
	}

	@Override
	public void injectValuesFromMaintenanceCommand(KnoxMaintenanceCommand mc, IBundlePublisher bundlePublisher) {
	}

	@Override
	public void removeRestriction(Context context) {
	}
}
