/*
 * Decodes one byte into the card type held in each of two slots and tags the result with the
 * card-slots-status record type.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.RecordType;

public class CardSlotStatus extends AbstractDtcoDataWithRecordType {
	public DtcoCard Slot1State;
	public DtcoCard Slot2State;

	@Override
	public int getRecordType() {
		return RecordType.CardSlotsStatus;
	}

	@Override
	public void decode(DecodeData data) {
		// The low four bits give slot 1 and the high four bits give slot 2, so the byte 0x21
		// yields DriverCard for slot 1 and WorkShopCard for slot 2.
		int stateByte = getByte(data);
		Slot1State = DtcoCard.decode(stateByte & 0x0f);
		Slot2State = DtcoCard.decode((stateByte >> 4) & 0x0f);
	}
}
