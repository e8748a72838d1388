/*
 * Defines the identifier 0x76, 0x34 for a detailed speed part. Its decode reads nothing, so the
 * cursor offset stays where it was.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.detailedSpeed;

import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.vehicle.VehiclePartIdentifier;

public class DetailedSpeedDataGen2v2 extends AbstractDetailedSpeedData {

	public static VehiclePartIdentifier DetailedSpeedData_IDENTIFICATION = new VehiclePartIdentifier(new byte[] { 0x76, 0x34 });

	@Override
	public void decode(DecodeData data) {

	}
}
