/*
 * Answers capacity and permission questions for a vehicle, its attached trailers and its load
 * carriers by looking up their type strings in a TrailerManagementDefinitions object. Remaining
 * capacity starts from a definition's declared capacity, and each attached item's consumption is
 * subtracted from it. getAllowedLoadCarriers and getAllowedTrailers then keep only the allowed
 * entries whose own consumption still fits. The isAllowedToAdd methods and the free-capacity
 * filter build on those two lists. The job getters fetch an action job from a trailer or
 * load-carrier definition and wrap it, together with the object and the change type, through
 * convert. Every method is static and keeps no state.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer;

import de.obvitix.mobile.android.spedionapp.model.data.LoadCarrier;
import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ActionTrailerManagementJob;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ActionTrailerManagementJobWithAttachedObject;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.AttachedObjectChangeType;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.IHaveAllowedLoadCarriers;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.ILoadCarrierOrTrailer;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerManagementDefinitions;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerManagementLoadCarrier;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerManagementTrailer;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerManagementVehicle;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.LinkedList;
import java.util.List;

public class TrailerManagementDefinitionHelper {

	/**
	 * Subtracts the consumption of each attached carrier from the definition's capacity; for
	 * example, capacity 10 with two carriers consuming 3 each leaves 4. A null carrier list leaves
	 * the full capacity, and too many carriers give a negative result.
	 */
	private static int calcLoadCarrierCapacity(ITrailerOrVehicle data, IHaveAllowedLoadCarriers def, TrailerManagementDefinitions definitions) {
		int capacity = def.getLoadCarriersCapacity();
		if (data.getLoadCarriers() != null) {
			for (LoadCarrier loadCarrier : data.getLoadCarriers()) {
				capacity = capacity - getConsumptionOfLoadCarrierCapacity(loadCarrier.getType(), definitions);
			}
		}
		return capacity;
	}

	/**
	 * Works like the load-carrier version but for trailers, and returns 0 when there is no vehicle
	 * definition. data.getTrailers() is iterated without a null check, so it must not be null. For
	 * example, capacity 2 with one trailer consuming 1 leaves 1.
	 */
	public static int calcTrailerCapacity(TrailerManagementVehicle def, VehicleManagementData data, TrailerManagementDefinitions definitions) {
		if (def != null) {
			int capacity = def.getTrailerCapacity();
			for (Trailer trailer : data.getTrailers()) {
				capacity = capacity - getConsumptionOfTrailerCapacity(trailer.getType(), definitions);
			}
			return capacity;
		}
		return 0;

	}

	/**
	 * Neither branch looks at remaining capacity; it only checks that some definition lists at
	 * least one allowed load-carrier type.
	 */
	public static boolean canAddLoadcarriers(VehicleManagementData data, TrailerManagementDefinitions definitions) {
		TrailerManagementVehicle def = definitions.getVehicle(data.getType());
		if (definitions.isManualLoadCarrierAdditionAllowed() && def != null && def.getAllowedLoadCarriers() != null && def.getAllowedLoadCarriers().size() > 0) {
			return true;
		} else {
			// This fallback ignores isManualLoadCarrierAdditionAllowed, so one attached trailer
			// whose definition allows carriers is enough to return true.
			for (Trailer trailer : data.getTrailers()) {
				TrailerManagementTrailer trailerDef = definitions.getTrailer(trailer.getType());
				if (trailerDef != null && trailerDef.getAllowedLoadCarriers() != null && trailerDef.getAllowedLoadCarriers().size() > 0) {
					return true;
				}
			}
			return false;

		}
	}

	/**
	 * Returns true only if manual addition is enabled and the vehicle definition lists at least
	 * one allowed trailer type; attached trailers and capacity are not considered.
	 */
	public static boolean canAddTrailers(VehicleManagementData data, TrailerManagementDefinitions definitions) {
		TrailerManagementVehicle def = definitions.getVehicle(data.getType());
		if (definitions.isManualTrailerAdditionAllowed() && def != null && def.getAllowedTrailers() != null && def.getAllowedTrailers().size() > 0) {
			return true;

		} else {

			return false;
		}
	}

	/**
	 * Returns null when the definition has no job for this case or the object is null, so every
	 * job getter reports "no action" as null.
	 */
	private static ActionTrailerManagementJobWithAttachedObject convert(ActionTrailerManagementJob job, ILoadCarrierOrTrailer loadCarrierOrTrailer, AttachedObjectChangeType changeType) {
		if (job != null && loadCarrierOrTrailer != null) {
			return new ActionTrailerManagementJobWithAttachedObject(job, loadCarrierOrTrailer, changeType);
		} else {
			return null;
		}
	}

	/**
	 * Returns null when the carrier's type has no definition; otherwise the definition chooses its
	 * load job based on isOnConfirmationJob.
	 */
	public static ActionTrailerManagementJobWithAttachedObject getActionTrailerManagementLoadJob(LoadCarrier carrier, TrailerManagementDefinitions definitions, AttachedObjectChangeType changeType, boolean isOnConfirmationJob) {

		if (definitions.getLoadCarrier(carrier.getType()) != null) {
			return convert(definitions.getLoadCarrier(carrier.getType()).getActionTrailerManagementLoadJob(isOnConfirmationJob), carrier, changeType);
		} else {
			return null;
		}

	}

	/**
	 * Same lookup as the load-job variant, but takes the definition's on-confirmation job and
	 * needs no flag.
	 */
	public static ActionTrailerManagementJobWithAttachedObject getActionTrailerManagementOnConfirmation(LoadCarrier carrier, TrailerManagementDefinitions definitions, AttachedObjectChangeType changeType) {
		if (definitions.getLoadCarrier(carrier.getType()) != null) {
			return convert(definitions.getLoadCarrier(carrier.getType()).getActionTrailerManagementOnConfirmation(), carrier, changeType);
		} else {
			return null;
		}
	}

	/**
	 * Trailer overload: resolves the definition through getTrailer instead of getLoadCarrier and
	 * otherwise matches the load-carrier version.
	 */
	public static ActionTrailerManagementJobWithAttachedObject getActionTrailerManagementLoadJob(Trailer carrier, TrailerManagementDefinitions definitions, AttachedObjectChangeType changeType, boolean isOnConfirmationJob) {
		if (definitions.getTrailer(carrier.getType()) != null) {
			return convert(definitions.getTrailer(carrier.getType()).getActionTrailerManagementLoadJob(isOnConfirmationJob), carrier, changeType);
		} else {
			return null;
		}
	}

	public static ActionTrailerManagementJobWithAttachedObject getActionTrailerManagementOnConfirmation(Trailer carrier, TrailerManagementDefinitions definitions, AttachedObjectChangeType changeType) {
		if (definitions.getTrailer(carrier.getType()) != null) {
			return convert(definitions.getTrailer(carrier.getType()).getActionTrailerManagementOnConfirmation(), carrier, changeType);
		} else {
			return null;
		}
	}

	/**
	 * Unload counterpart of the load-job getter; the job comes from
	 * getActionTrailerManagementUnloadJob on the carrier's definition.
	 */
	public static ActionTrailerManagementJobWithAttachedObject getActionTrailerManagementUnloadJob(LoadCarrier carrier, TrailerManagementDefinitions definitions, AttachedObjectChangeType changeType, boolean isOnConfirmationJob) {
		if (definitions.getLoadCarrier(carrier.getType()) != null) {
			return convert(definitions.getLoadCarrier(carrier.getType()).getActionTrailerManagementUnloadJob(isOnConfirmationJob), carrier, changeType);
		} else {
			return null;
		}
	}

	public static ActionTrailerManagementJobWithAttachedObject getActionTrailerManagementUnloadJob(Trailer carrier, TrailerManagementDefinitions definitions, AttachedObjectChangeType changeType, boolean isOnConfirmationJob) {
		if (definitions.getTrailer(carrier.getType()) != null) {
			return convert(definitions.getTrailer(carrier.getType()).getActionTrailerManagementUnloadJob(isOnConfirmationJob), carrier, changeType);
		} else {
			return null;
		}
	}

	/**
	 * Keeps, in input order, each entry that still has room for at least one allowed load-carrier
	 * type; an entry with no matching definition is dropped.
	 */
	public static List<ITrailerOrVehicle> getAllITrailerOrVehicleWithFreeCapacity(List<ITrailerOrVehicle> allAttachedTrailers,
			TrailerManagementDefinitions definitions) {
		List<ITrailerOrVehicle> trailersWithFreeCapacity = new LinkedList<ITrailerOrVehicle>();

		for (ITrailerOrVehicle trailer : allAttachedTrailers) {

			List<TrailerManagementLoadCarrier> allowed = getAllowedLoadCarriers(trailer, definitions);

			if (allowed.size() > 0) {
				trailersWithFreeCapacity.add(trailer);

			}
		}
		return trailersWithFreeCapacity;
	}

	/**
	 * Finds the definition by a linear scan of getAllIHaveAllowedLoadCarriers, comparing types.
	 * data.getType() must not be null because equals is called on it. If there is no definition or
	 * no allowed list, the result is empty.
	 */
	public static List<TrailerManagementLoadCarrier> getAllowedLoadCarriers(ITrailerOrVehicle data, TrailerManagementDefinitions definitions) {
		List<TrailerManagementLoadCarrier> result = new LinkedList<TrailerManagementLoadCarrier>();
		String type = data.getType();

		IHaveAllowedLoadCarriers def = null;
		List<IHaveAllowedLoadCarriers> allDefs = definitions.getAllIHaveAllowedLoadCarriers();
		// The first definition whose type matches is used, so later definitions with the same type
		// are never consulted.
		for (IHaveAllowedLoadCarriers ifound : allDefs) {
			if (type.equals(ifound.getType())) {
				def = ifound;
				break;
			}
		}
		if (def == null || def.getAllowedLoadCarriers() == null) {
			return result;
		}
		int capacity = calcLoadCarrierCapacity(data, def, definitions);
		LogEx.v("Capacity:s" + capacity);
		List<TrailerManagementLoadCarrier> allowedLoadCarriers = def.getAllowedLoadCarriers();

		for (TrailerManagementLoadCarrier trailerManagementLoadCarrier : allowedLoadCarriers) {
			// Both tests must pass: the type's consumption fits the remaining capacity, and
			// isLoadCarrierAllowed accepts it. For example, with 4 left, types consuming 3 and 5
			// give only the first. Undefined types consume 0 and so always pass the capacity test.
			if (getConsumptionOfLoadCarrierCapacity(trailerManagementLoadCarrier.getType(), definitions) <= capacity) {
				LogEx.v("Capacity: Capacity erlaubt:" + trailerManagementLoadCarrier.getType());
				if (def.isLoadCarrierAllowed(trailerManagementLoadCarrier.getType())) {
					LogEx.v("Capacity: Type erlaubt:" + trailerManagementLoadCarrier.getType());
					result.add(trailerManagementLoadCarrier);
				}
			}
		}
		return result;

	}

	/**
	 * Uses the vehicle definition for the vehicle's type and the same two-step filter as for load
	 * carriers; with no definition or no allowed list, the result is empty.
	 */
	public static List<TrailerManagementTrailer> getAllowedTrailers(VehicleManagementData vehicle, TrailerManagementDefinitions definitions) {
		List<TrailerManagementTrailer> result = new LinkedList<TrailerManagementTrailer>();
		TrailerManagementVehicle def = definitions.getVehicle(vehicle.getType());
		if (def != null && def.getAllowedTrailers() != null) {
			int capacity = calcTrailerCapacity(def, vehicle, definitions);
			List<TrailerManagementTrailer> allowedLoadCarriers = def.getAllowedTrailers();

			for (TrailerManagementTrailer TrailerManagementTrailer : allowedLoadCarriers) {
				if (getConsumptionOfTrailerCapacity(TrailerManagementTrailer.getType(), definitions) <= capacity) {
					if (def.isTrailerAllowed(TrailerManagementTrailer.getType())) {
						result.add(TrailerManagementTrailer);
					}
				}
			}
		}
		return result;

	}

	/**
	 * Unknown types and missing definitions count as consuming 0 and are logged as an error, so
	 * they never reduce capacity and never fail the fit test.
	 */
	private static int getConsumptionOfLoadCarrierCapacity(String loadCarrierType, TrailerManagementDefinitions definitions) {
		if (definitions == null || definitions.getLoadCarrier(loadCarrierType) == null) {
			LogEx.e("definitions== null or Type not found ");
			return 0;
		} else {
			return definitions.getLoadCarrier(loadCarrierType).getConsumptionOfLoadCarrierCapacity();
		}
	}

	/**
	 * Trailer equivalent of the load-carrier consumption lookup, returning 0 for unknown types but
	 * without logging.
	 */
	private static int getConsumptionOfTrailerCapacity(String trailerType, TrailerManagementDefinitions definitions) {
		if (definitions == null || definitions.getTrailer(trailerType) == null) {
			return 0;
		} else {
			return definitions.getTrailer(trailerType).getConsumptionOfTrailerCapacity();
		}
	}

	/**
	 * Because it goes through getAllowedLoadCarriers, a type passes only if the definition allows
	 * it and its consumption fits the remaining capacity.
	 */
	public static boolean isAllowedToAddLoadCarrier(ITrailerOrVehicle iTrailerOrVehicle, String s, TrailerManagementDefinitions definitions) {
		for (TrailerManagementLoadCarrier loadCarrier : getAllowedLoadCarriers(iTrailerOrVehicle, definitions)) {
			if (loadCarrier.getType().equals(s)) {
				return true;
			}
		}
		return false;

	}

	/**
	 * Matches s against the types from getAllowedTrailers, so both the allowed list and the
	 * remaining trailer capacity must permit it.
	 */
	public static boolean isAllowedToAddTrailer(VehicleManagementData vehicleData, String s, TrailerManagementDefinitions definitions) {
		for (TrailerManagementTrailer trailer : getAllowedTrailers(vehicleData, definitions)) {
			if (trailer.getType().equals(s)) {
				return true;
			}
		}
		return false;
	}

}
