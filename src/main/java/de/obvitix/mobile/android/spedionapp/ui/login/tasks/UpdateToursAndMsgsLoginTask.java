/*
 * Clears and refreshes local tour and message data at login by sending a fixed sequence of process
 * bundles to the data service. Tours, incoming text messages from other drivers and all commands
 * are deleted on every call. All incoming and outgoing text messages are deleted when
 * hasVehicleChange reports a change against the vehicle stored in preferences. Otherwise the two
 * TEXTMESSAGE_CLEAR_* preferences decide. It then resets the open-message loading flag, requests a
 * new tour list, resets the EcoFms manager and waits in the inherited
 * waitUntilAllMessagesSendToService.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DeleteAllProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.DeleteWrongDriverBasedIncomingMessagesProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.GetTourListProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.ResetEcoFmsManagerProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.VehicleChangeProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.ui.login.IDataServiceProviderAccessor;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class UpdateToursAndMsgsLoginTask extends AbstractLoginTask {

	IDataServiceProviderAccessor dataServiceProviderAccessor;

	public UpdateToursAndMsgsLoginTask(
			IDataServiceProviderAccessor dataServiceProviderAccessor) {
		this.dataServiceProviderAccessor = dataServiceProviderAccessor;
	}

	// no last vehicle counts as a change, no new vehicle does not
	private boolean hasVehicleChange(Vehicle lastVehicle,
			Vehicle newResolvedVehicle) {
		// Example: stored Id 7 and new Id 7 give false, and stored 7 with new 9 give true. Stored
		// 7 with no new vehicle gives false. No stored vehicle gives true whatever is new.
		boolean hasVehicleChange = true;
		if (lastVehicle != null && (newResolvedVehicle == null
				|| lastVehicle.Id == newResolvedVehicle.Id)) {
			hasVehicleChange = false;
		}
		LogEx.v("Has Vehicle change = " + hasVehicleChange);
		return hasVehicleChange;
	}

	@Override
	public void doTask(LoginData loginData, ContextWrapper context,
			IProgressUpdater progressUpdater) {

		// delete all tours
		dataServiceProviderAccessor.sendProcessBundle(new DeleteAllProcessBundle(
				DataType.TOUR).buildBundle());

		LogEx.v("Delete driver msgs from different drivers");
		// Sent on every login, before the vehicle check; on a vehicle change the full incoming
		// deletion below also covers these messages.
		dataServiceProviderAccessor
				.sendProcessBundle(new DeleteWrongDriverBasedIncomingMessagesProcessBundle(
						DataType.INCOMINGTEXTMSG).buildBundle());

		// Read from preferences; this task does not write the new vehicle back.
		Vehicle lastVehicle = Vehicle.loadLastVehicleFromPreference(context);
		// On a change, the VehicleChangeProcessBundle goes after both deletions, and the two
		// preference flags are not read.
		if (hasVehicleChange(lastVehicle, loginData.resolvedVehicle)) {
			LogEx.v("Vehicle Change - Delete incoming msgs");
			dataServiceProviderAccessor
					.sendProcessBundle(new DeleteAllProcessBundle(
							DataType.INCOMINGTEXTMSG).buildBundle());

			LogEx.v("Vehicle Change - Delete outgoing msgs");
			dataServiceProviderAccessor
					.sendProcessBundle(new DeleteAllProcessBundle(
							DataType.OUTGOINGTEXTMSG).buildBundle());

			dataServiceProviderAccessor
					.sendProcessBundle(new VehicleChangeProcessBundle()
							.buildBundle());
		} else {

			// With the same vehicle, each preference decides on its own whether its message type
			// is cleared.
			if (PrefsHelper.loadBooleanPref(context,
					"TEXTMESSAGE_CLEAR_INCOMING_MSGS_AT_LOGIN")) {
				LogEx.v("Delete incoming msgs");
				dataServiceProviderAccessor
						.sendProcessBundle(new DeleteAllProcessBundle(
								DataType.INCOMINGTEXTMSG).buildBundle());
			}

			if (PrefsHelper.loadBooleanPref(context,
					"TEXTMESSAGE_CLEAR_OUTGOING_MSGS_AT_LOGIN")) {
				LogEx.v("Delete outgoing msgs");
				dataServiceProviderAccessor
						.sendProcessBundle(new DeleteAllProcessBundle(
								DataType.OUTGOINGTEXTMSG).buildBundle());
			}
		}

		// (always) clear all commands
		dataServiceProviderAccessor
				.sendProcessBundle(new DeleteAllProcessBundle(DataType.COMMAND)
						.buildBundle());

		// reset the loading flag of open text and tour messages in shared preferences
		PrefsHelper.savePref(DataProcessingService.getDataprocessingContextWrapper(),
				"IS_LOADING_OF_OPEN_TEXT_AND_TOUR_MSG_AFTER_LOGIN_DONE", "false");

		// request the tour list
		dataServiceProviderAccessor
				.sendProcessBundle(new GetTourListProcessBundle().buildBundle());
		// The tour list request goes out after the tour deletion sent first, so tours it brings in
		// are not hit by that deletion as long as the service handles bundles in send order. This
		// line logs to the same file as the flag reset in RegisterVehicleLoginTask.
		LogFileWriter.writeLog("Send GetTourListProcessBundle in LoginTask", "GetOpenTextAndTourMsgsLog.txt");

		// Sent last, after the tour list request, and before the wait that ends the task.
		dataServiceProviderAccessor
		.sendProcessBundle(new ResetEcoFmsManagerProcessBundle().buildBundle());

		// wait until the messages were sent to the service
		waitUntilAllMessagesSendToService(dataServiceProviderAccessor);

	}

	@Override
	public String getShortDescription(ContextWrapper context) {
		return context
				.getString(R.string.lbl_login_task_update_tours_and_msgs);
	}

	@Override
	public void cancel() {
	}

}
