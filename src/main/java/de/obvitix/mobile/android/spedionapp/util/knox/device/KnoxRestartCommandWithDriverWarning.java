/*
 * Maintenance command that, once a bundle publisher has been injected, logs a line and hands a
 * freshly built AutomaticRebootProcessBundle to that publisher rather than acting on the device
 * itself. Its device support check is delegated to KnoxRestartCommand.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.device;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.model.bundle.process.AutomaticRebootProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.KnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxLogFileWriter;

public class KnoxRestartCommandWithDriverWarning implements IKnoxMaintenanceCommand {

	/**
	 * Set only by injectValuesFromMaintenanceCommand; while it is null, executeCommand does
	 * nothing and returns false.
	 */
	private IBundlePublisher bundlePublisher;

	@Override
	public boolean executeCommand(Context context) {
		if (bundlePublisher != null) {
			KnoxLogFileWriter
					.writeLogFile("Send AutomaticRebootProcessBundle");
			bundlePublisher.sendProcessBundle(new AutomaticRebootProcessBundle()
					.buildBundle());
			// Cleared after one send, so a second executeCommand without a new injection returns
			// false instead of publishing the bundle again.
			bundlePublisher = null;
			return true;
		}
		return false;
	}

	@Override
	public boolean isSupportedByDevice() {
		return new KnoxRestartCommand("").isSupportedByDevice();
	}

	@Override
	public String getMaintenanceCommandName() {
		return "KnoxRestartCommandWithDriverWarning";
	}

	@Override
	public void injectValuesFromMaintenanceCommand(KnoxMaintenanceCommand mc, IBundlePublisher bundlePublisher) {
		this.bundlePublisher = bundlePublisher;
	}

	@Override
	public void removeRestriction(Context context) {
	}
	
}
