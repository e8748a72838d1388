/*
 * Asks the data service to reset the stored driver and vehicle preferences as one login step.
 * doTask sends a ResetDriverAndVehiclePrefsProcessBundle through the accessor given to the
 * constructor. It then calls the inherited waitUntilAllMessagesSendToService before returning, so
 * the step ends only after that wait.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.ResetDriverAndVehiclePrefsProcessBundle;
import de.obvitix.mobile.android.spedionapp.ui.login.IDataServiceProviderAccessor;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;

public class ResetDriverAndVehiclePrefsLoginTask extends AbstractLoginTask {

	IDataServiceProviderAccessor dataServiceProviderAccessor;
	
	public ResetDriverAndVehiclePrefsLoginTask(
			IDataServiceProviderAccessor dataServiceProviderAccessor) {
		this.dataServiceProviderAccessor = dataServiceProviderAccessor;
	}
	

	@Override
	public void doTask(LoginData loginData, ContextWrapper context, IProgressUpdater progressUpdater) {
	
		ResetDriverAndVehiclePrefsProcessBundle bundle = new ResetDriverAndVehiclePrefsProcessBundle();
		dataServiceProviderAccessor.sendProcessBundle(bundle.buildBundle());

		waitUntilAllMessagesSendToService(dataServiceProviderAccessor);
	}

	@Override
	public String getShortDescription(ContextWrapper context) {
		return context
				.getString(R.string.lbl_login_task_reset_drive_and_rest_times);
	}

	@Override
	public void cancel() {
	}

}
