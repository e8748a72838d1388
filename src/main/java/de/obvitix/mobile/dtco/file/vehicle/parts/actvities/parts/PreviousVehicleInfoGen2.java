/*
 * Decodes the same registration and card withdrawal time as PreviousVehicleInfo, then reads one
 * more Generation part for that vehicle unit.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.Generation;
import de.obvitix.mobile.dtco.file.parts.VehicleRegistrationIdentification;

import java.util.Date;

public class PreviousVehicleInfoGen2
		extends
		AbstractDtcoData
{

	public VehicleRegistrationIdentification	VehicleRegistrationIdentification;

	public Date								CardWithdrawalTime;

	public Generation							vuGeneration;

	@Override
	public void decode( DecodeData data )
	{
		this.VehicleRegistrationIdentification = new VehicleRegistrationIdentification();
		this.VehicleRegistrationIdentification.decode(data);

		this.CardWithdrawalTime = this.getDate(data);

		// The Generation part is read after the withdrawal time; dropping this step would leave
		// its bytes for whatever the caller reads next.
		this.vuGeneration = new Generation();
		this.vuGeneration.decode(data);

	}

}
