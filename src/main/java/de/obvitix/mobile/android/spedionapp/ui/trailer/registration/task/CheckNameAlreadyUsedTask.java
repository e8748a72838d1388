/*
 * Rejects the registration with a localized LoginException when the name to register is already
 * attached in the vehicle management data stored in preferences.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.registration.task;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.AbstractLoginTask;

public class CheckNameAlreadyUsedTask extends AbstractLoginTask {

	@Override
	public void doTask(LoginData loginData, ContextWrapper contextWrapper, IProgressUpdater progressUpdater)
			throws LoginException {

		// Uses the entered PIN text by default; a vehicle already resolved by a lookup step
		// replaces it with that vehicle's name, so the stored name is what gets checked.
		String strToCheck = loginData.enteredVehiclePin;
		if(loginData.resolvedVehicle != null ) {
			strToCheck = loginData.resolvedVehicle.getName();
		}
		
		// Read fresh from preferences on each run, so attachments saved since an earlier task are
		// taken into account.
		VehicleManagementData vehicleManagementData = VehicleManagementData.loadFromPreference(contextWrapper);
		// Prüfen ob Name schon belegt
		if (vehicleManagementData.isNameAlreadyAttached(strToCheck)) {
			throw new LoginException(contextWrapper.getString(R.string.trailer_management_text_name_already_used));
		}

	}

	@Override
	public String getShortDescription(ContextWrapper contextWrapper) {
		// The same resource string is shared by the other registration tasks, so progress shows
		// one label for the whole registration.
		return contextWrapper.getString(R.string.lbl_login_task_register_trailer);
	}

	@Override
	public void cancel() {
		// nothing todo
	}

}
