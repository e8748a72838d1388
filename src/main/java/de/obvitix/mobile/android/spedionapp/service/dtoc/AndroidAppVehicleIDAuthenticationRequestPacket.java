/*
 * Supplies the vehicle ID for an authentication request packet by reloading the stored Vehicle
 * from preferences on every getVehicleID call, so a later change to the stored vehicle is picked
 * up.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.fms.apapter.cangine.channels.authentication.VehicleIDAuthenticationRequestPacket;

public class AndroidAppVehicleIDAuthenticationRequestPacket extends VehicleIDAuthenticationRequestPacket {

	private ContextWrapper contextWrapper;

	public AndroidAppVehicleIDAuthenticationRequestPacket(ContextWrapper contextWrapper) {

		this.contextWrapper = contextWrapper;

	}

	@Override
	public int getVehicleID() {

		Vehicle vehicle = Vehicle.loadFromPreference(contextWrapper);

		// Returns 0 when no vehicle is stored.
		return vehicle != null ? vehicle.Id : 0;
	}
}
