/*
 * Decodes one card insertion and withdrawal record of a Generation 2 vehicle unit by reading its
 * fields in a fixed sequence from the shared DecodeData cursor. The holder name, card number and
 * previous-vehicle parts are handed to their own decode methods. getRecordType reports
 * RecordType.VuCardIWRecord.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.FullCardNumberAndGeneration;
import de.obvitix.mobile.dtco.file.parts.HolderName;
import de.obvitix.mobile.dtco.file.parts.RecordType;

import java.util.Date;

public class VuCardIWRecordGen2 extends AbstractDtcoDataWithRecordType {

	public HolderName CardHolderName;
	public FullCardNumberAndGeneration FullCardNumber;
	public Date CardExpiryDate;
	public Date CardInsertionTime;
	public int VehicleOdometerValueAtInsertion;
	public int CardSlotNumber;
	public Date CardWithdrawalTime;
	public int VehicleOdometerValueAtWithdrawal;
	public PreviousVehicleInfoGen2 PreviousVehicleInfo;
	public boolean ManualInputFlag;

	@Override
	public void decode(DecodeData data) {
		// The call order here is the byte layout, because every reader advances the same cursor.
		// Moving or dropping one call shifts every later field.
		CardHolderName = new HolderName();
		CardHolderName.decode(data);
		FullCardNumber = new FullCardNumberAndGeneration();
		FullCardNumber.decode(data);
		CardExpiryDate = getDate(data);
		CardInsertionTime = getDate(data);
		VehicleOdometerValueAtInsertion = getInt(data, 3);
		// The slot number is read with width 1, between the two odometer values of width 3.
		CardSlotNumber = getInt(data, 1);
		CardWithdrawalTime = getDate(data);
		VehicleOdometerValueAtWithdrawal = getInt(data, 3);
		PreviousVehicleInfo = new PreviousVehicleInfoGen2();
		PreviousVehicleInfo.decode(data);
		ManualInputFlag = getBool(data);
	}

	@Override
	public int getRecordType() {
		return RecordType.VuCardIWRecord;
	}
	

}
