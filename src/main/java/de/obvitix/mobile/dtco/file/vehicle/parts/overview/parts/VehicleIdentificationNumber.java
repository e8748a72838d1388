package de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;

public class VehicleIdentificationNumber extends AbstractDtcoDataWithRecordType {
	public String Number;

	@Override
	public int getRecordType() {
		return 10;
	}

	@Override
	public void decode(DecodeData data) {
		Number = getASCIIString(data, 17);
	}
}
