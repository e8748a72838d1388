/*
 * Re-runs the boolean and then the non-boolean Knox commands through KnoxServiceWorker, but only
 * once Knox is already activated. Otherwise it logs the fact and returns false. As a maintenance
 * command it takes no values and is identified by a fixed name string.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.KnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.service.device.knox.KnoxServiceWorker;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxLogFileWriter;

public class ReapplyAllKnoxCommandsCommand implements IKnoxCommandViewableByUser, IKnoxMaintenanceCommand {

	@Override
	public boolean executeCommand(Context ctx) {
		KnoxLogFileWriter.writeLogFile("ReapplyAllKnoxCommands");
		// Neither group's result is checked, so true only means activation was present when the
		// commands were issued.
		if (KnoxServiceWorker.isKnoxAlreadyActivated(ctx)) {
			KnoxServiceWorker.executeBooleanCommands(ctx);
			KnoxServiceWorker.executeNonBooleanCommands(ctx);
		} else {
			KnoxLogFileWriter.writeLogFile("Knox not activated");
			return false;
		}
		return true;
	}

	@Override
	public int getDisplayName() {
		return R.string.knox_command_reapply_knox_settings;
	}

	@Override
	public boolean isSupportedByDevice() {
		return true;
	}

	@Override
	public String getCurrentStateRepresentation(Context ctx) {
		return "";
	}

	@Override
	public void removeRestriction(Context ctx) {
	}

	@Override
	public void injectValuesFromMaintenanceCommand(KnoxMaintenanceCommand command, IBundlePublisher activity) {
		// no values to set
	}

	@Override
	public String getMaintenanceCommandName() {
		// A fixed literal equal to the class's simple name; renaming the class does not change it.
		return "ReapplyAllKnoxCommandsCommand";
	}

}
