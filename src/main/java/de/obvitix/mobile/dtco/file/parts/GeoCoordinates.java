package de.obvitix.mobile.dtco.file.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

public class GeoCoordinates extends AbstractDtcoData {
	/*
	 * Designation    Type / BCD    Octets    Comments
	 * latitude    Int24    1 … 3    Value of the latitude DDMMmm / 1000
	 * longitude    Int24    4 … 6    Value of the longitude DDDMMmm / 1000
	 */

	public int latitudeRaw;
	public int longitudeRaw;

	@Override
	public void decode(DecodeData raw) {
		// Two 3-byte fields kept raw. The DDMMmm / 1000 scaling above is not applied here.
		latitudeRaw = getInt(raw, 3);
		longitudeRaw = getInt(raw, 3);
	}

}
