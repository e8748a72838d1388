/*
 * Service worker that logs the driver out with reason SINGLE_TOUR_FINISHED and then reports an
 * AutomaticLogoutProcessBundle as INFO to the service callbacks. start registers the worker as
 * delete listener on the TOUR storage, and stop and dispose remove it again. isEnabled follows the
 * preference that records whether the last login was a single-tour login.
 */
package de.obvitix.mobile.android.spedionapp.service.login;

import de.obvitix.mobile.android.spedionapp.model.bundle.process.AutomaticLogoutProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.login.LogOutReason;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataSource;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataStorageManager;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.listeners.IOnDeleteListener;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.ui.util.LogOutHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.io.IOException;

public class SingleTourLogoutServiceWorker implements IServiceWorker, IOnDeleteListener {

	private final DataProcessingService dataProcessingService;

	public SingleTourLogoutServiceWorker(
			DataProcessingService dataProcessingService) {
		this.dataProcessingService = dataProcessingService;
	}

	@Override
	public boolean isEnabled() {
		return PrefsHelper
				.loadBooleanPref(ExtendedObvitixApplication
						.getAppContext(), "WAS_LAST_LOGIN_WITH_SINGLE_TOUR_LOGIN");
	}

	@Override
	public void process(IMessage parsedMessage, DataSource source, DataType dataType) {
		LogEx.d("Logging out because Tour is finished");
		// The message, source and type are ignored. The logout always uses this reason, and the
		// bundle is sent only after the logout call returns.
		LogOutReason reason = LogOutReason.SINGLE_TOUR_FINISHED;
		// The service is passed for both of the helper's first two parameters.
		LogOutHelper.logout(dataProcessingService, dataProcessingService, reason);
		dataProcessingService.sendProcessToCallbacks(new AutomaticLogoutProcessBundle(reason).buildBundle(), DataType.INFO);
	}

	@Override
	public void start() {
		LogEx.v("SingleTourServiceWorker start");
		try

		{
			// An IOException is only logged, and in that case the worker stays unregistered.
			DataStorageManager.getInstance().getStorage(DataType.TOUR)
					.setOnDeleteListener(this);
		} catch (IOException e) {
			LogEx.e(e);
		}
	}

	@Override
	public void stop() {
		try {
			DataStorageManager.getInstance().getStorage(DataType.TOUR)
					.removeOnDeleteListener(this);
		} catch (IOException e) {
			LogEx.e(e);
		}
	}

	@Override
	public void dispose() {
		try {
			// Performs the same unregistering as stop.
			DataStorageManager.getInstance().getStorage(DataType.TOUR)
					.removeOnDeleteListener(this);
		} catch (IOException e) {
			LogEx.e(e);
		}
	}
}
