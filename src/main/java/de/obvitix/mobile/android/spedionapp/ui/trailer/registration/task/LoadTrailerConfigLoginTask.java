/*
 * Fetches the settings for the already resolved vehicle by its Id through the retry helper of
 * AbstractLoginTask and attaches them to that vehicle. It depends on resolvedVehicle having been
 * set by an earlier lookup step.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.registration.task;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.data.Settings;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.AbstractLoginTask;

public class LoadTrailerConfigLoginTask extends AbstractLoginTask {

	@Override
	public void doTask(LoginData loginData, ContextWrapper contextWrapper, IProgressUpdater progressUpdater)
			throws LoginException {

		this.makeRestfulSimpexRequestsWithRetries(loginData, contextWrapper, (ld, restfulSimpexClient) -> {
			Settings trailerSettings = restfulSimpexClient.getTrailerSettings(
					ld.resolvedVehicle.Id);
			ld.resolvedVehicle.setSettings(trailerSettings);
		});

	}

	@Override
	public void cancel() {
		// nothing todo
	}

	@Override
	public String getShortDescription(ContextWrapper contextWrapper) {
		// A fixed text rather than a string resource, unlike the other registration tasks.
		return "Load trailer config";
	}

}
