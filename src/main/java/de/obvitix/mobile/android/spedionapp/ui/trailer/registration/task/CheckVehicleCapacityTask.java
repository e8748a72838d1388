/*
 * Checks that there is still capacity for the trailer or load carrier being registered and aborts
 * with a LoginException when there is not. The subcategory comes from the resolved vehicle, or
 * from loginData when none was resolved. The vehicle management data is loaded from preferences
 * and stored on loginData. The capacity rule itself is delegated to
 * TrailerManagementDefinitionHelper. Login types other than NewTrailer and NewLoadCarrier pass
 * without any check.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.registration.task;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerManagementDefinitions;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.AbstractLoginTask;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerManagementDefinitionHelper;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerManagementDefinitionsPrefLoader;

public class CheckVehicleCapacityTask extends AbstractLoginTask {

	@Override
	public void doTask(LoginData loginData, ContextWrapper contextWrapper, IProgressUpdater progressUpdater)
			throws LoginException {

		// Subcategory chosen in loginData; it is replaced below when a vehicle has been resolved
		// by name or tag.
		String subCategoryOfObjectToAdd = loginData.subCategoryOfObject;

		// Bei Anmeldung: subCategory spezifizieren -> subCategory ändern
		Vehicle resolvedVehicle = loginData.resolvedVehicle;
		if (resolvedVehicle != null) {
			subCategoryOfObjectToAdd = resolvedVehicle.getSubCategory();

		}
		// Wenn null -> Fehler
		if (subCategoryOfObjectToAdd == null) {
			throw new LoginException("Keine SubCategory spezifiziert");
		}

		// Kapazität überprüfen
		VehicleManagementData vehicleManagementData = VehicleManagementData.loadFromPreference(contextWrapper);
		// Stored on loginData, where later steps can read the exact data this capacity check was
		// made against.
		loginData.vehicleManagementDataUsedForCapacityCheck = vehicleManagementData;

		// The loader is reset right before the definitions are fetched; among the tasks here only
		// this one does so.
		TrailerManagementDefinitionsPrefLoader.reset();
		TrailerManagementDefinitions trailerManagementDefinitions = TrailerManagementDefinitionsPrefLoader.getTrailerManagementDefinitions(contextWrapper);
		if (loginData.loginType.equals(LoginData.LoginType.NewTrailer)) {

			if (!TrailerManagementDefinitionHelper.isAllowedToAddTrailer(vehicleManagementData, subCategoryOfObjectToAdd,
					trailerManagementDefinitions)) {
				throw new LoginException(contextWrapper.getString(R.string.trailer_registration_error_no_capacity));
			}

		} else if (loginData.loginType.equals(LoginData.LoginType.NewLoadCarrier)) {

			// For load carriers the capacity is judged on the carrier object returned for the
			// chosen trailer or vehicle, not on the vehicle management data as a whole.
			if (!TrailerManagementDefinitionHelper.isAllowedToAddLoadCarrier(
					vehicleManagementData.getICanCarryLoadCarrier(loginData.chosenITrailerOrVehicle, contextWrapper), subCategoryOfObjectToAdd,
					trailerManagementDefinitions)) {
				throw new LoginException(contextWrapper.getString(R.string.load_carrier_registration_error_no_capacity));
			}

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
