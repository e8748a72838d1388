/*
 * Snapshot of the current vehicle's id plus the ids of its trailers and directly attached load
 * carriers, built from stored preferences.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class VehicleWithTrailers {

	public int vehicleID;
	public List<Integer> trailerAndLoadCarrierIDs;

	/**
	 * Returns null without a stored Vehicle. Carriers on trailers are not collected, and null ids
	 * are skipped.
	 */
	public static VehicleWithTrailers loadFromPreference(Context context) {
			Vehicle vehicle = Vehicle.loadFromPreference(context);
			if (vehicle != null) {
				VehicleWithTrailers v = new VehicleWithTrailers();
				v.vehicleID = vehicle.Id;
				VehicleManagementData data = VehicleManagementData
						.loadFromPreference(context);
				v.trailerAndLoadCarrierIDs = new ArrayList<Integer>(1);
				if (data != null) {
					for (Trailer trailer : data.getTrailers()) {
						if (trailer.getId() != null)
							v.trailerAndLoadCarrierIDs.add(trailer.getId());
					}
					for (LoadCarrier lc : data.getLoadCarriers()) {
						if (lc.getId() != null)
							v.trailerAndLoadCarrierIDs.add(lc.getId());
					}
				}
				return v;
			}
		return null;
	}
	
	public boolean hasTrailers() {
		// True when at least one id was collected, load carriers included.
		return trailerAndLoadCarrierIDs != null && trailerAndLoadCarrierIDs.size()>0;
	}

}
