/*
 * Maintenance command that forces Knox registration to run again. executeCommand sets both
 * activation prefs to "false" and then sends a RegisterKnoxProcessBundle through the bundle
 * publisher. The publisher comes from the constructor and is replaced by
 * injectValuesFromMaintenanceCommand. The reported state is the ELM activation flag only.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.registration;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.RegisterKnoxProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.KnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.service.device.knox.KnoxServiceWorker;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxLogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class RegisterKnoxCommand implements IKnoxCommandViewableByUser, IKnoxMaintenanceCommand {

	IBundlePublisher bundlePublisher;

	public RegisterKnoxCommand(IBundlePublisher bundlePublisher) {
		this.bundlePublisher = bundlePublisher;
	}

	@Override
	public boolean isSupportedByDevice() {
		return true;
	}

	@Override
	public int getDisplayName() {
		return R.string.knox_register_again;
	}

	@Override
	public boolean executeCommand(Context context) {
		KnoxLogFileWriter.writeLogFile("RegisterKnoxCommand => set knox active = false, start knox registration");
		// The prefs are reset before the null check, so they are cleared even when no publisher
		// exists and false is returned.
		PrefsHelper.savePref(context, "KNOX_ACTIVATED", "false");
		PrefsHelper.savePref(context, "KNOX_CUSTOMIZATION_ACTIVATED", "false");

		if (bundlePublisher == null) {
			return false;
		}

		// The bundle is built here and handed to the publisher; true only means it was sent.
		bundlePublisher.sendProcessBundle(new RegisterKnoxProcessBundle().buildBundle());
		return true;
	}

	@Override
	public void removeRestriction(Context context) {

	}

	@Override
	public String getCurrentStateRepresentation(Context context) {
		// String concatenation turns the ELM flag into "true" or "false"; the KLM state is not
		// included.
		return "" + KnoxServiceWorker.isKnoxELMAlreadyActivated(context);
	}

	@Override
	public String getMaintenanceCommandName() {
		return "RegisterKnoxCommand";
	}

	@Override
	public void injectValuesFromMaintenanceCommand(KnoxMaintenanceCommand maintenanceCommand, IBundlePublisher bundlePublisher) {
		// Only the publisher is taken over; the maintenance command's values are not read.
		this.bundlePublisher = bundlePublisher;
	}
}
