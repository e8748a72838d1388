/*
 * Rejects a trailer or load carrier whose subcategory is not allowed for the current vehicle type.
 * The subcategory is resolved as in the capacity check. The vehicle management data supplies the
 * vehicle type, and the TrailerManagementVehicle definition for that type is looked up and asked
 * via isTrailerAllowed. The error message depends on the login type, and other login types pass
 * unchecked. The definitions are read without resetting the loader first.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.registration.task;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerManagementDefinitions;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerManagementVehicle;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.AbstractLoginTask;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerManagementDefinitionsPrefLoader;

public class CheckVehicleSubtypeAllowedTask extends AbstractLoginTask {

	@Override
	public void doTask(LoginData loginData, ContextWrapper contextWrapper, IProgressUpdater progressUpdater)
			throws LoginException {

		// Falls back to the subcategory in loginData; a resolved vehicle's own subcategory takes
		// precedence, and if both are absent the task fails with a fixed message.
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

		// Ist Trailer überhaupt erlaubt
		VehicleManagementData vehicleManagementData = VehicleManagementData.loadFromPreference(contextWrapper);
		TrailerManagementDefinitions trailerManagementDefinitions = TrailerManagementDefinitionsPrefLoader.getTrailerManagementDefinitions(contextWrapper);
		if (loginData.loginType.equals(LoginData.LoginType.NewTrailer)) {

			// Trailer erlaubt für Zugfahrzeug?
			TrailerManagementVehicle trailerManagementVehicle = trailerManagementDefinitions
					.getVehicle(vehicleManagementData.getType());
			// A vehicle type with no definition counts as not allowed. For example, if getVehicle
			// returns null for the stored type, every trailer is rejected with the subtype error.
			if (trailerManagementVehicle == null || !trailerManagementVehicle.isTrailerAllowed(subCategoryOfObjectToAdd)) {
				throw new LoginException(contextWrapper.getString(R.string.trailer_registration_error_subtype_not_allowed));
			}

		} else if (loginData.loginType.equals(LoginData.LoginType.NewLoadCarrier)) {

			// Ladeträger erlaubt für Zugfahrzeug?
			TrailerManagementVehicle trailerManagementVehicle = trailerManagementDefinitions
					.getVehicle(vehicleManagementData.getType());
			// Same lookup and isTrailerAllowed test as the trailer branch; only the error message
			// differs.
			if (trailerManagementVehicle == null || !trailerManagementVehicle.isTrailerAllowed(subCategoryOfObjectToAdd)) {
				throw new LoginException(contextWrapper.getString(R.string.load_carrier_registration_error_subtype_not_allowed));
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
