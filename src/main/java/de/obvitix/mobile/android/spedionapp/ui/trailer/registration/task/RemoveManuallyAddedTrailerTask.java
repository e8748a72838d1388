/*
 * Makes room for a new trailer by detaching trailers that were added manually and have been
 * attached longer than a configured minimum age. doTask resolves the subcategory and compares the
 * vehicle's available capacity with what the new trailer consumes. When capacity is short, it
 * sorts the attached trailers by consumption and removes eligible ones one at a time through
 * TrailerManagementController. After each removal it recomputes the capacity, and it stops once
 * the trailer fits or the list is exhausted. It only acts for NewTrailer logins and never throws
 * for lack of capacity.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer.registration.task;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerManagementDefinitions;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerManagementTrailer;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginException;
import de.obvitix.mobile.android.spedionapp.ui.login.tasks.AbstractLoginTask;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerLogHelper;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerManagementController;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerManagementDefinitionHelper;
import de.obvitix.mobile.android.spedionapp.ui.trailer.TrailerManagementDefinitionsPrefLoader;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RemoveManuallyAddedTrailerTask extends AbstractLoginTask {
	/**
	 * Created in the constructor with the bundle publisher, the context and two null arguments; it
	 * is used only to detach trailers.
	 */
	private TrailerManagementController trailerManagementController;

	public RemoveManuallyAddedTrailerTask(IBundlePublisher bundlePublisher, ContextWrapper contextWrapper) {
		this.trailerManagementController = new TrailerManagementController(bundlePublisher, null, null, contextWrapper);
	}

	/**
	 * A trailer may be removed if it was added manually and has been attached
	 * longer than the configured minimum age.
	 */
	private boolean canTrailerBeRemoved(Trailer trailerToCheck, ContextWrapper contextWrapper) {
		// A negative value disables removal entirely; it is compared directly with a difference of
		// Date.getTime values, so it is treated as milliseconds.
		long minAgeToOverrideManuallyAddedTrailers = TrailerManagementDefinitionsPrefLoader.getMinAgeToOverrideManuallyAddedTrailersAutomatically(contextWrapper);
		boolean overrideTimeSet = minAgeToOverrideManuallyAddedTrailers >= 0;
		// Example: a minimum age of 3600000 and a trailer attached 7200000 ms ago gives 7200000 >
		// 3600000, so the trailer counts as too old; trailers logged in automatically are never
		// removable.
		boolean isTrailerTooOld = overrideTimeSet && (new Date().getTime() - trailerToCheck.getAttachedTimestamp().getTime()) > minAgeToOverrideManuallyAddedTrailers;
		boolean trailerCanBeRemovedBecauseAddedManuallyAndTooOld = overrideTimeSet && !trailerToCheck.isLoggedInAutomaticly()
				&& isTrailerTooOld;
		return trailerCanBeRemovedBecauseAddedManuallyAndTooOld;
	}

	@Override
	public void doTask(LoginData loginData, ContextWrapper contextWrapper, IProgressUpdater progressUpdater) throws LoginException {
		String vehicleToCheck = loginData.subCategoryOfObject;

		// Bei Anmeldung: subCategory spezifizieren -> subCategory ändern
		Vehicle resolvedVehicle = loginData.resolvedVehicle;
		if (resolvedVehicle != null) {
			vehicleToCheck = resolvedVehicle.getSubCategory();
		}
		// Wenn null -> Fehler
		if (vehicleToCheck == null) {
			throw new LoginException("Keine SubCategory spezifiziert");
		}

		VehicleManagementData vehicleManagementData = VehicleManagementData.loadFromPreference(contextWrapper);

		// Kapazitaet, die benötigt wird, um den spezifizierten Anhänger zu koppeln
		TrailerManagementDefinitions trailerManagementDefinitions = TrailerManagementDefinitionsPrefLoader.getTrailerManagementDefinitions(contextWrapper);
		if (loginData.loginType.equals(LoginData.LoginType.NewTrailer)) {

			// Computed from the definition for the vehicle's type together with the trailers
			// currently held in vehicleManagementData.
			int availableCapacity = TrailerManagementDefinitionHelper.calcTrailerCapacity(
					trailerManagementDefinitions.getVehicle(vehicleManagementData.getType()), vehicleManagementData, trailerManagementDefinitions);
			int capacityToUse;
			TrailerManagementTrailer trailerManagementTrailer = trailerManagementDefinitions.getTrailer(vehicleToCheck);
			// A subcategory missing from the definitions is logged and assumed to consume one
			// unit, so the check still proceeds.
			if (trailerManagementTrailer == null) {
				LogEx.e("Did not find a definition for trailer subcategory " + vehicleToCheck + ". Please fix config");
				capacityToUse = 1;
			} else {
				capacityToUse = trailerManagementTrailer.getConsumptionOfTrailerCapacity();
			}
			// Example: with 1 unit available and a trailer that needs 2, the removal loop runs;
			// with 2 available, nothing is removed.
			if (availableCapacity < capacityToUse) {
				// nicht genug -> bereits angemeldete Trailer wegschmeißen
				List<Trailer> trailers = vehicleManagementData.getTrailers();
				// Sort by capacity of carrying trailer
				if (trailers.size() > 1) {
					// Sorts ascending by consumption, so trailers with the lowest consumption are
					// considered first. Pairs where either definition is missing compare as equal,
					// and Collections.sort is stable, so they keep their order.
					Collections.sort(trailers, new Comparator<Trailer>() {

						@Override
						public int compare(Trailer o1, Trailer o2) {
							TrailerManagementTrailer trailer1 = trailerManagementDefinitions
									.getTrailer(o1.getType());
							TrailerManagementTrailer trailer2 = trailerManagementDefinitions
									.getTrailer(o2.getType());
							if (trailer1 != null && trailer2 != null) {
								return Double.compare(trailer1.getConsumptionOfTrailerCapacity(),
										trailer2.getConsumptionOfTrailerCapacity());
							}
							return 0;

						}
					});
				}
				// Iterates over a copy, so the loop is unaffected if removing a trailer changes
				// the original list.
				for(Trailer trailerToCheck : new ArrayList<>(trailers)) {
					// Wenn alles passt -> fertig und Trailer wurde abgemeldet
					if(availableCapacity >= capacityToUse) {
						return;
					}
					// Trailers that are not removable are skipped without changing the available
					// capacity.
					if( this.canTrailerBeRemoved(trailerToCheck, contextWrapper)) {
						TrailerLogHelper.writeLog("Remove manually added Trailer " + trailerToCheck.getName() + " to add " + loginData.resolvedVehicle);
						this.trailerManagementController.removeTrailerFromVehicle(trailerToCheck, vehicleManagementData, true);
						// Recomputed from vehicleManagementData after each removal instead of
						// adding the removed trailer's consumption to the old value.
						availableCapacity = TrailerManagementDefinitionHelper.calcTrailerCapacity(
								trailerManagementDefinitions.getVehicle(vehicleManagementData.getType()), vehicleManagementData, trailerManagementDefinitions);
						// Wieder die weitere Überprüfungsschleife kreisen
					}
				}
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
