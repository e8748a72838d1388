/*
 * Resolves the vehicle to register from the identification tag in loginData and stores it in
 * loginData.resolvedVehicle for the later checks. The lookup runs inside
 * makeRestfulSimpexRequestsWithRetries, which hands the lambda the login data and a REST client.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.registration.task;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.AbstractLoginTask;
import de.obvitix.mobile.android.spedionapp.ui.trailer.registration.TrailerByTagResolver;

public class GetVehicleLoginByIdentificationTask extends AbstractLoginTask {

	@Override
	public void doTask(LoginData loginData, ContextWrapper contextWrapper, IProgressUpdater progressUpdater)
			throws LoginException {

		// The client supplied to the lambda is not used; the lookup goes through
		// TrailerByTagResolver instead.
		this.makeRestfulSimpexRequestsWithRetries(loginData, contextWrapper, (ld, restfulSimpexClient) -> {
			// With a null or empty identification nothing is looked up, and resolvedVehicle keeps
			// whatever value it had before.
			if (ld.trailerIdentification != null && !ld.trailerIdentification.equals("")) {
				ld.resolvedVehicle = TrailerByTagResolver.getInstance(contextWrapper)
						.getTrailerOrLoadCarrierByTag(ld.trailerIdentification);
			}
		});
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
