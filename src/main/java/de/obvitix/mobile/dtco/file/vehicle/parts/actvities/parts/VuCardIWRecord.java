/*
 * Decodes one card insertion and withdrawal entry from the shared DecodeData. It reads, in exactly
 * this order: holder name, card number, card expiry, insertion time and odometer, slot number,
 * withdrawal time and odometer, the previous vehicle's details, and a manual input flag.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.FullCardNumber;
import de.obvitix.mobile.dtco.file.parts.HolderName;

import java.util.Date;

public class VuCardIWRecord
		extends
		AbstractDtcoData
{

	public HolderName				CardHolderName;

	public FullCardNumber			FullCardNumber;

	public Date						CardExpiryDate;

	public Date						CardInsertionTime;

	public int						VehicleOdometerValueAtInsertion;

	public int						CardSlotNumber;

	public Date						CardWithdrawalTime;

	public int						VehicleOdometerValueAtWithdrawal;

	public PreviousVehicleInfo		PreviousVehicleInfo;

	public boolean					ManualInputFlag;

	@Override
	public void decode( DecodeData data )
	{
		this.CardHolderName = new HolderName();
		this.CardHolderName.decode(data);

		this.FullCardNumber = new FullCardNumber();
		this.FullCardNumber.decode(data);

		this.CardExpiryDate = this.getDate(data);

		this.CardInsertionTime = this.getDate(data);

		// Both odometer readings use getInt with width 3 and the slot number uses width 1;
		// changing any width shifts every later field.
		this.VehicleOdometerValueAtInsertion = this.getInt(data, 3);

		this.CardSlotNumber = this.getInt(data, 1);

		this.CardWithdrawalTime = this.getDate(data);

		this.VehicleOdometerValueAtWithdrawal = this.getInt(data, 3);

		// This uses the first-generation PreviousVehicleInfo, which has no Generation part.
		this.PreviousVehicleInfo = new PreviousVehicleInfo();
		this.PreviousVehicleInfo.decode(data);

		this.ManualInputFlag = this.getBool(data);

	}

}
