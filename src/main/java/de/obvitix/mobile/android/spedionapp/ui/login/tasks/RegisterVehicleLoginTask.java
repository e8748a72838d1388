/*
 * Resolves the vehicle for a login from the server into loginData.resolvedVehicle, using a typed
 * vehicle PIN if one is set and otherwise an NFC tag value. Before any server call it stores
 * "false" under IS_LOADING_OF_OPEN_TEXT_AND_TOUR_MSG_AFTER_LOGIN_DONE. The lookup allows up to
 * NrOfWebservices() attempts and goes on only after temporary RestfulSimpexExceptions.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.ui.login.IDataServiceProviderAccessor;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

public class RegisterVehicleLoginTask extends AbstractLoginTask {

	IDataServiceProviderAccessor dataServiceProviderAccessor;

	public RegisterVehicleLoginTask(
			IDataServiceProviderAccessor dataServiceProviderAccessor) {
		this.dataServiceProviderAccessor = dataServiceProviderAccessor;
	}

	@Override
	public void doTask(LoginData loginData, ContextWrapper context,
			IProgressUpdater progressUpdater) throws LoginException {

		// reset the loading flag of open text and tour messages in shared preferences
		LogFileWriter.writeLog("Reset IS_LOADING_OF_OPEN_TEXT_AND_TOUR_MSG_AFTER_LOGIN_DONE in LoginTask",
				"GetOpenTextAndTourMsgsLog.txt");
		// Stored as the string "false" through the data processing service's context wrapper, not
		// the context passed in; UpdateToursAndMsgsLoginTask resets the same key the same way.
		PrefsHelper.savePref(DataProcessingService.getDataprocessingContextWrapper(),
				"IS_LOADING_OF_OPEN_TEXT_AND_TOUR_MSG_AFTER_LOGIN_DONE", "false");

		RestfulSimpexClient client = RestfulSimpexClient.createClient(context);
		RestfulSimpexException ex = null;
		for (int i = 0; i < client.NrOfWebservices(); i++) {

			try {
				// Only null is checked here, unlike the driver task, so an empty PIN string is
				// still sent to setVehicle and the NFC value is then not used.
				if (loginData.enteredVehiclePin != null) {
					loginData.resolvedVehicle = client.setVehicle(
							loginData.enteredVehiclePin, context);
					// A null vehicle raises a LoginException, not a RestfulSimpexException, so the
					// catch below does not take it.
					if (loginData.resolvedVehicle == null) {
						LoginException loginException = new LoginException(
								MessageFormatWithQuoteEscaping.format(
										context.getString(R.string.lbl_login_error_text_vehicle),
										"Resolved vehicle is null."));
						throw loginException;
					}
				} else if (loginData.nfcVehiclePin != null) {
					// NFC client errors are handled here with the tag value as argument, and the
					// task then returns. This path can leave resolvedVehicle null without failing.
					try {
						loginData.resolvedVehicle = client.setVehicleByNfc(
								loginData.nfcVehiclePin, context);
					} catch (RestfulSimpexException e) {
						handleRestfulSimpexException(e, context,
								new Object[] { loginData.nfcVehiclePin });
					}
				}

				return;
			} catch (RestfulSimpexException e) {
				ex = e;
				if (!ex.isTemporaryFailure()) {
					break;
				}

			}
		}

		// The message detail is the fixed text "unknown", and the last exception from the loop is
		// attached as the cause.
		if (!handleRestfulSimpexException(ex, context)) {
			LoginException loginException = new LoginException(
					MessageFormatWithQuoteEscaping.format(
							context.getString(R.string.lbl_login_error_text_vehicle),
							"unknown"), ex);
			throw loginException;
		}
	}

	@Override
	public String getShortDescription(ContextWrapper context) {
		return context.getString(R.string.lbl_login_task_register_vehicle);
	}

	@Override
	public void cancel() {
	}

}
