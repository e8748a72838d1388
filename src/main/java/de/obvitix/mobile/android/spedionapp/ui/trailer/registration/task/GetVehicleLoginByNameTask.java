/*
 * Resolves the vehicle to register by the name held in enteredVehiclePin, repeating the REST
 * request up to once per configured web service. The first attempt that ends without
 * RestfulSimpexException finishes the task. Only when every attempt fails is the last exception
 * passed to handleRestfulSimpexException, and a LoginException is thrown if that does not handle
 * it.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.registration.task;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.AbstractLoginTask;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

public class GetVehicleLoginByNameTask extends AbstractLoginTask {

	@Override
	public void doTask(LoginData loginData, ContextWrapper contextWrapper, IProgressUpdater progressUpdater)
			throws LoginException {
		RestfulSimpexClient restfulSimpexClient = RestfulSimpexClient
				.createClient(contextWrapper);
		RestfulSimpexException exception = null; // Last exception
		// The index only counts attempts; each pass makes the same call with the same arguments.
		for (int i = 0; i < restfulSimpexClient.NrOfWebservices(); i++) {
			try {
				// Without a name no request is made and the task returns on the first pass,
				// leaving resolvedVehicle unchanged.
				if (loginData.enteredVehiclePin != null && !loginData.enteredVehiclePin.equals("")) { // Anmeldung per Name
					LogEx.v("Get Trailer for name:" + loginData.enteredVehiclePin);
					// useNumberplateAsTrailerIdentifier is passed through to the client together
					// with the name.
					loginData.resolvedVehicle = restfulSimpexClient.getTrailerOrLoadCarierByName(loginData.enteredVehiclePin, loginData.useNumberplateAsTrailerIdentifier);
				}
				return;
			} catch (RestfulSimpexException tException) {
				// Only the most recent failure is kept; earlier exceptions are overwritten.
				exception = tException;

			}
		}
		if (!handleRestfulSimpexException(exception, contextWrapper)) {
			// The message of the last failure is inserted into the localized error text.
			throw new LoginException(MessageFormatWithQuoteEscaping.format(contextWrapper.getString(R.string.lbl_login_error_text_vehicle), exception.getMessage()));
		}

	}

	@Override
	public String getShortDescription(ContextWrapper contextWrapper) {
		return contextWrapper.getString(R.string.lbl_login_task_register_trailer);
	}

	@Override
	public void cancel() {
		// nothing todo
	}

}
