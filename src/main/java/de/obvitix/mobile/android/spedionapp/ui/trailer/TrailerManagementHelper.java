/*
 * Returns the trailer list from the vehicle management data that
 * VehicleManagementData.loadFromPreference provides for the given context on each call.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;

import java.util.List;

public class TrailerManagementHelper {

	public static List<Trailer> getAttachedTrailer(Context context){
		return VehicleManagementData.loadFromPreference(context).getTrailers();
	}

}
