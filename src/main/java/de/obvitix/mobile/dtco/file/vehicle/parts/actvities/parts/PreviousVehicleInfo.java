/*
 * Decodes the registration of the vehicle used before and the time the card was withdrawn from it,
 * reading the registration first and the date second.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.VehicleRegistrationIdentification;

import java.util.Date;

public class PreviousVehicleInfo
		extends
		AbstractDtcoData
{

	public VehicleRegistrationIdentification	VehicleRegistrationIdentification;

	public Date									CardWithdrawalTime;

	@Override
	public void decode( DecodeData data )
	{
		this.VehicleRegistrationIdentification = new VehicleRegistrationIdentification();
		this.VehicleRegistrationIdentification.decode(data);

		this.CardWithdrawalTime = this.getDate(data);

	}

}
